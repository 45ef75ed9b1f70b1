package unnamed

/**
 * In-memory store of the encode keys AppSessionStore.initEncodeKeys puts at start-up.
 */
class EncodeKeyStore {
    private val keys = HashMap<String, String>()

    fun put(key: String, value: String) {
        keys[key] = value
    }

    operator fun get(key: String, default: String): String = keys[key] ?: default

    companion object {
        val instance = EncodeKeyStore()
    }
}
