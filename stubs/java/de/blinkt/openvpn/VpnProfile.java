// Stand-in for the VPN engine's profile class (ics-openvpn VpnProfile), not the real library
package de.blinkt.openvpn;

public class VpnProfile {
    public String mName;

    public VpnProfile(String name) {
        mName = name;
    }
}
