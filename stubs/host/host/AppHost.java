// Host stand-in: starts the app under Robolectric the way Android would (launcher Intent), with the API server
// stand-in on this machine, lets the splash run into the home screen and prints what the home screen shows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import apiserver.ApiServer;
import com.brarelor.vpn.manager.activity.VPNMainActivity;
import com.brarelor.vpn.manager.activity.WelcomeActivity;
import com.linkword.manager.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import de.blinkt.openvpn.api.ExternalOpenVPNService;
import org.robolectric.shadows.ShadowDialog;
import unnamed.VpnManager;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty("api.base.url", server.baseUrl());
        try {
            // The VPN engine's service, bound as Android would bind it.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExternalOpenVPNService.class),
                    Robolectric.setupService(ExternalOpenVPNService.class).onBind(null));
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                System.out.println("Splash shows the privacy dialog: tapping Agree");
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash.get()).getNextStartedActivity();
            }
            System.out.println("API server: " + server.baseUrl());
            System.out.println("Splash opened: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
            if (next == null) return;
            VPNMainActivity home = Robolectric.buildActivity(VPNMainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView location = home.findViewById(R.id.location_name);
            System.out.println("Home screen: selected location = " + location.getText());
            System.out.println("Home screen: connect button state = " + VpnManager.INSTANCE.getType());
        } finally {
            server.stop();
        }
    }
}
