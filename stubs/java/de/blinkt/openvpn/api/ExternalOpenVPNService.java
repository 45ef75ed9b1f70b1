// Stand-in for the VPN engine's API service (ics-openvpn ExternalOpenVPNService), not the real library: it touches no network
package de.blinkt.openvpn.api;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Pattern;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * startVPN(config) first asks the VPN consent through ConsentActivity while it is not given, and connects only once it is.
 * It then plays a connection through VpnStatus on the main looper, 100 ms a step:
 * a config with a "remote host port" line gives WAIT, AUTH, GET_CONFIG, ASSIGN_IP, CONNECTED and then
 * byte counts every second; any other config gives EXITING then NOPROCESS. disconnect() ends a running
 * session with NOPROCESS.
 */
public class ExternalOpenVPNService extends Service {
    private static final Pattern REMOTE = Pattern.compile("(?m)^\\s*remote\\s+\\S+\\s+\\d+\\s*$");
    private static final long STEP_MS = 100;
    private static final long BYTE_COUNT_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object session;

    private final IOpenVPNAPIService.Stub binder = new IOpenVPNAPIService.Stub() {
        @Override
        public void startVPN(String config) {
            start(config);
        }

        @Override
        public void disconnect() {
            if (session == null) return;
            handler.removeCallbacksAndMessages(session);
            session = null;
            post(null, STEP_MS, () -> VpnStatus.updateState("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void start(String config) {
        if (VpnService.prepare(this) != null) {
            ConsentActivity.ask(this, given -> {
                if (given) connect(config);
            });
            return;
        }
        connect(config);
    }

    private void connect(String config) {
        if (session != null) handler.removeCallbacksAndMessages(session);
        Object s = new Object();
        session = s;
        if (config == null || !REMOTE.matcher(config).find()) {
            post(s, STEP_MS, () -> VpnStatus.updateState("EXITING", "no remote in config", ConnectionStatus.LEVEL_NOTCONNECTED));
            post(s, 2 * STEP_MS, () -> {
                session = null;
                VpnStatus.updateState("NOPROCESS", "", ConnectionStatus.LEVEL_NOTCONNECTED);
            });
            return;
        }
        String[] steps = {"WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP"};
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            ConnectionStatus level = i == 0 ? ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET
                    : ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED;
            post(s, (i + 1) * STEP_MS, () -> VpnStatus.updateState(step, "", level));
        }
        String uuid = UUID.nameUUIDFromBytes(config.getBytes(StandardCharsets.UTF_8)).toString();
        post(s, (steps.length + 1) * STEP_MS, () -> {
            VpnStatus.setConnectedVPN(uuid);
            VpnStatus.updateState("CONNECTED", "SUCCESS", ConnectionStatus.LEVEL_CONNECTED);
            countBytes(s, SystemClock.uptimeMillis());
        });
    }

    /** Totals grow with the time connected: 2 KiB in and 1 KiB out per second. */
    private void countBytes(Object s, long connectedAt) {
        post(s, BYTE_COUNT_MS, () -> {
            long seconds = (SystemClock.uptimeMillis() - connectedAt) / 1000;
            VpnStatus.updateByteCount(seconds * 2048, seconds * 1024);
            countBytes(s, connectedAt);
        });
    }

    private void post(Object token, long delayMs, Runnable r) {
        handler.postAtTime(r, token, SystemClock.uptimeMillis() + delayMs);
    }
}
