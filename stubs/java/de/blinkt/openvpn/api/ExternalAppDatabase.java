// Stand-in for the VPN engine's list of apps allowed to drive it (ics-openvpn ExternalAppDatabase), not the real library
package de.blinkt.openvpn.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class ExternalAppDatabase {
    private static final String PREF_KEY = "allowed_apps";
    private final SharedPreferences prefs;

    public ExternalAppDatabase(Context c) {
        prefs = c.getSharedPreferences("openvpn_external_apps", Context.MODE_PRIVATE);
    }

    /** Adds the package to the allowed apps. */
    public void addApp(String packageName) {
        Set<String> apps = new HashSet<>(prefs.getStringSet(PREF_KEY, new HashSet<>()));
        apps.add(packageName);
        prefs.edit().putStringSet(PREF_KEY, apps).apply();
    }
}
