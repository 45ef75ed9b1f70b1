package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection.renderLambdaToString

/**
 * arity is fixed at construction and reported through FunctionBase.
 */
abstract class LambdaWithArity(override val arity: Int, completion: Continuation<Any?>?) :
    CompletionHolder(completion), FunctionBase<Any?> {
    /**
     * Without a completion, the lambda's own rendering is used instead of super's.
     */
    override fun toString(): String = if (completion == null) renderLambdaToString(this) else super.toString()
}

/** Holds the continuation to resume when done (the stdlib's ContinuationImpl is internal). */
abstract class CompletionHolder(val completion: Continuation<Any?>?)
