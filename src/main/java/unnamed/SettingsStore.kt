package unnamed

import android.content.Context

/**
 * User settings kept in SharedPreferences across restarts.
 */
object SettingsStore {
    private val prefs get() = AppGlobals.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun get(key: String, default: Boolean = false) = prefs.getBoolean(key, default)
    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getFirstSwitch() = get("first_switch")
    fun getSecondSwitch() = get("second_switch")
    fun getThirdSwitch() = get("third_switch")
    fun getFourthSwitch() = get("fourth_switch")
    fun setFirstSwitch(on: Boolean) = put("first_switch", on)
    fun setSecondSwitch(on: Boolean) = put("second_switch", on)
    fun setThirdSwitch(on: Boolean) = put("third_switch", on)
    fun setFourthSwitch(on: Boolean) = put("fourth_switch", on)

    /** True until the user agrees to the privacy policy: the privacy dialog shows on each start till then. */
    fun needShowPrivacy(): Boolean = get("need_show_privacy", true)
    fun agreePrivacy() = put("need_show_privacy", false)

    fun markRated() = put("rated", true)

    fun isAdEnabled(): Boolean = get("ad_enabled", true)
}
