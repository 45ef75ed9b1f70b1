// Stand-in for the VPN engine's launch helper (ics-openvpn VPNLaunchHelper), not the real library
package de.blinkt.openvpn.core;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static final int START_VPN_PROFILE = 70;

    /** Readies the engine for the profile: asks the system's VPN consent when it is not given yet. */
    public static void b(VpnProfile profile, Activity activity) {
        Intent consent = VpnService.prepare(activity);
        if (consent != null) activity.startActivityForResult(consent, START_VPN_PROFILE);
    }
}
