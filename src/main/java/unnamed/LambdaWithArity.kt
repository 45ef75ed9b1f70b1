package unnamed

/**
 * arity is fixed at construction and reported through FunctionBase.
 */
abstract class LambdaWithArity(override val arity: Int, completion: Continuation<Any?>?) :
    rq7(completion), FunctionBase<Any?> {
    /**
     * Without a completion, the lambda's own rendering is used instead of super's.
     */
    override fun toString(): String = if (completion == null) renderLambdaToString(this) else super.toString()
}
