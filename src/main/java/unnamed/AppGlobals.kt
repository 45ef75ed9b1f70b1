package unnamed

import android.content.Context

/**
 * The application context, set once by MyApplication.onCreate.
 */
object AppGlobals {
    private lateinit var context: Context

    fun init(app: Context) {
        context = app.applicationContext
    }

    fun getContext(): Context = context
}
