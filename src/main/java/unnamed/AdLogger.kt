package unnamed

import android.util.Log

/**
 * The app's log calls: i/d/w/e; one-argument forms use the tag "LINKTAG".
 */
object AdLogger {
    private const val TAG = "LINKTAG"

    fun i(tag: String, msg: String) { Log.i(tag, msg) }
    fun d(tag: String, msg: String) { Log.d(tag, msg) }
    fun w(tag: String, msg: String) { Log.w(tag, msg) }
    fun e(tag: String, msg: String) { Log.e(tag, msg) }
    fun i(msg: String) = i(TAG, msg)
    fun d(msg: String) = d(TAG, msg)
    fun e(msg: String) = e(TAG, msg)
}

/**
 * Local record of a tracked event (EventManager uploads it separately).
 */
object EventLogger {
    fun log(event: String, detail: String) = AdLogger.i("LINKTAG_TAG_EVENT", "$event $detail")
}
