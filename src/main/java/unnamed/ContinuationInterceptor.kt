package unnamed

public interface ContinuationInterceptor : jq7.b {
    public companion object Key : jq7.c<ContinuationInterceptor>

    /**
     * 返回包装的连续性.
     */
    public fun <T> interceptContinuation(continuation: gq7<T>): gq7<T>

    /**
     * 释放拦截的延续 调用被截获延续活动。
     */
    public fun releaseContinuation(continuation: gq7<*>)

    /**
     * An eq7 key matches when it accepts this element's key. Any other key matches only the exact
     * Key.
     */
    public override operator fun <E : jq7.b> get(key: jq7.c<E>): E? {
        // a key that can match this element through its own key
        if (key is eq7<*, *>) {
            @Suppress("UNCHECKED_CAST")
            return if (key.a(this.key)) key.b(this) as? E else null
        }
        @Suppress("UNCHECKED_CAST")
        return if (key === Key) this as E else null
    }

    public override fun minusKey(key: jq7.c<*>): jq7 {
        if (key is eq7<*, *>) {
            // Returns kq7 when the key matches. Otherwise this element is returned unchanged.
            return if (key.a(this.key) && key.b(this) != null) kq7 else this
        }
        return if (key === Key) kq7 else this
    }
}
