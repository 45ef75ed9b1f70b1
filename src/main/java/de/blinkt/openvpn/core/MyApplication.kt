package de.blinkt.openvpn.core

import android.app.Application
import unnamed.ActivityTracker
import unnamed.AdCacheManager
import unnamed.AppGlobals
import unnamed.AppSessionStore

/**
 * The app's Application: sets up the context holders, the activity tracker and the encode keys.
 */
class MyApplication : Application() {
    companion object {
        @JvmField
        val activityTracker = ActivityTracker
    }

    override fun onCreate() {
        super.onCreate()
        AppGlobals.init(this)
        registerActivityLifecycleCallbacks(ActivityTracker)
        AdCacheManager.setAppContext(this)
        AppSessionStore.initEncodeKeys()
    }
}
