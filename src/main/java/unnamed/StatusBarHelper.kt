package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar set-up: with(activity).titleBar(id).transparentStatusBar().statusBarDarkFont(b).init().
 */
class StatusBarHelper private constructor(private val activity: Activity) {
    private var titleBarId = View.NO_ID
    private var transparent = false
    private var darkFont = false

    fun titleBar(id: Int) = apply { titleBarId = id }
    fun transparentStatusBar() = apply { transparent = true }
    fun statusBarDarkFont(dark: Boolean) = apply { darkFont = dark }

    /** A transparent bar has the content laid out under it, and the title view moved down by its height. */
    fun init() {
        val window = activity.window
        var flags = window.decorView.systemUiVisibility
        if (transparent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            activity.findViewById<View>(titleBarId)?.let { title ->
                val res = activity.resources
                val height = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
                if (title.layoutParams != null && title.layoutParams.height > 0) title.layoutParams.height += height
                title.setPadding(title.paddingLeft, title.paddingTop + height, title.paddingRight, title.paddingBottom)
            }
        }
        val light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = if (darkFont) flags or light else flags and light.inv()
    }

    companion object {
        fun with(activity: Activity) = StatusBarHelper(activity)
    }
}
