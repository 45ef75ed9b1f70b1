package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Follows the activities of the app (registered by MyApplication, which exposes it as `activityTracker`).
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()
    private var lastResumed = ""
    private var previous = ""

    /** The live activities, oldest first. */
    fun liveActivities(): List<Activity> = activities.toList()

    /** Simple class name of the activity resumed before the one resumed last ("" at first). */
    fun previousActivityName(): String = previous

    fun currentActivity(): Activity? = activities.lastOrNull()

    fun getCurrentContext(): Context = currentActivity() ?: AppGlobals.getContext()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        previous = lastResumed
        lastResumed = activity.javaClass.simpleName
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
