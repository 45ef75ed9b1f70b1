/*
 * Reads and writes string values in the private "app_store" preferences file, which is reached
 * through the app-wide context on each access.
 */
package unnamed

import android.content.Context

/**
 * String values kept in the app's SharedPreferences.
 */
object SpHelper {
    private val prefs get() = AppGlobals.getContext().getSharedPreferences("app_store", Context.MODE_PRIVATE)

    /**
     * The elvis guard turns a null result into default, so callers always get a non-null String.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    operator fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
