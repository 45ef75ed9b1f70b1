package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public interface ContinuationInterceptor : CoroutineContext.Element {
    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * 返回包装的连续性.
     */
    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * 释放拦截的延续 调用被截获延续活动。
     */
    public fun releaseContinuation(continuation: Continuation<*>)

    /**
     * A SubKey matches when it accepts this element's key. Any other key matches only the exact
     * Key.
     */
    public override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        // a key that can match this element through its own key
        if (key is SubKey<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (key === Key) this as E else null
    }

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is SubKey<*, *>) {
            // Returns EmptyCoroutineContext when the key matches. Otherwise this element is returned unchanged.
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (key === Key) EmptyCoroutineContext else this
    }
}

/**
 * A key for a sub-type of the element stored under [baseKey]; [safeCast] returns the element as E, or null.
 * (The stdlib's AbstractCoroutineContextKey keeps these checks internal.)
 */
abstract class SubKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>, private val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val topmostKey: CoroutineContext.Key<*> = if (baseKey is SubKey<*, *>) baseKey.topmostKey else baseKey

    fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key

    fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)
}
