package unnamed

object VersionProvider {
    /**
     * JvmStatic lets Java call VersionProvider.getVersion() without INSTANCE.
     */
    @JvmStatic
    fun getVersion(): go7 = go7(1, 7, 20)
}
