// Stand-in for the VPN engine's status hub (ics-openvpn VpnStatus), not the real library
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static long lastIn;
    private static long lastOut;

    /** Adds a state listener; it is told the current state at once. */
    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            listener.updateState(lastState, lastMessage, 0, lastLevel, null);
        }
    }

    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener)) byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static void updateState(String state, String message, ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastLevel = level;
        if (level != ConnectionStatus.LEVEL_CONNECTED) {
            lastIn = 0;
            lastOut = 0;
        }
        // Every state listener gets 0 as the localized resource id and a null intent in this stub,
        // unlike ics-openvpn, which passes the string resource for the state.
        for (StateListener l : stateListeners) l.updateState(state, message, 0, level, null);
    }

    public static void setConnectedVPN(String uuid) {
        for (StateListener l : stateListeners) l.setConnectedVPN(uuid);
    }

    /** Totals since connecting; listeners also get the change since the last update. */
    public static void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener l : byteCountListeners) l.updateByteCount(in, out, diffIn, diffOut);
    }
}
