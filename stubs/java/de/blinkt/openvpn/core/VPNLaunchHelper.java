// Stand-in for the VPN engine's launch helper (ics-openvpn VPNLaunchHelper), not the real library
package de.blinkt.openvpn.core;

import android.app.Activity;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static final int START_VPN_PROFILE = 70;

    /** Readies the engine for the profile. The VPN consent is asked when a profile is started (startVPN), not here. */
    public static void startOpenVpn(VpnProfile profile, Activity activity) {
    }
}
