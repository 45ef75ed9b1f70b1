package unnamed

/**
 * One cached ad of AdCacheManager: type "3" interstitial, "0" native.
 */
data class CacheEntry(
    var ad: Any? = null,
    var connected: Boolean = false,
    var loadTime: Long = 0,
    var requesting: Boolean = false,
    var type: String = "",
) {
    val loaded: Boolean get() = ad != null

    /** An ad counts as fresh for one hour after loading; an older one is loaded again. */
    val valid: Boolean get() = loaded && System.currentTimeMillis() - loadTime < 60 * 60 * 1000
}
