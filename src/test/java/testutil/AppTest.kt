package testutil

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import apiserver.ApiServer
import de.blinkt.openvpn.api.ExternalOpenVPNService
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the API server stand-in once, binds the VPN engine's service as Android would, and drives the main looper. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: ApiServer by lazy { ApiServer.start().also { System.setProperty("api.base.url", it.baseUrl()) } }
    }

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun bindHost() {
        server
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, ExternalOpenVPNService::class.java),
            Robolectric.setupService(ExternalOpenVPNService::class.java).onBind(null)
        )
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper, letting the app's background calls finish, until [done] holds (fails after [timeoutMs]). */
    fun waitFor(timeoutMs: Long = 10000, step: Long = 50, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
            Thread.sleep(20)
            idle(step)
        }
    }

    inline fun <reified T : Activity> start(intent: Intent = Intent()): T =
        Robolectric.buildActivity(T::class.java, intent.setClass(app, T::class.java)).setup().get()

    /** The next screen [activity] started, built as Android would build it. */
    inline fun <reified T : Activity> next(activity: Activity): T {
        val intent = shadowOf(activity).nextStartedActivity
        check(intent?.component?.className == T::class.java.name) { "started ${intent?.component}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
