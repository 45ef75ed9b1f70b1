// Stand-in for the VPN engine's consent screen launcher, not the real library: it opens the system's VPN consent
// for a profile the engine was told to start and reports the answer through VpnStatus
package de.blinkt.openvpn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import java.util.function.Consumer;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

public class ConsentActivity extends Activity {
    private static Consumer<Boolean> pending;

    /** Asks the user's consent; [answer] gets whether it was given. */
    static void ask(Context context, Consumer<Boolean> answer) {
        pending = answer;
        context.startActivity(new Intent(context, ConsentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent consent = VpnService.prepare(this);
        if (consent == null) answer(true);
        else startActivityForResult(consent, VPNLaunchHelper.START_VPN_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VPNLaunchHelper.START_VPN_PROFILE) answer(resultCode == RESULT_OK);
    }

    private void answer(boolean given) {
        VpnStatus.updateState(given ? "USER_VPN_PERMISSION_SURE" : "USER_VPN_PERMISSION_CANCELLED", "",
                ConnectionStatus.LEVEL_NOTCONNECTED);
        Consumer<Boolean> answer = pending;
        pending = null;
        if (answer != null) answer.accept(given);
        finish();
    }
}
