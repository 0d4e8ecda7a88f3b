package com.android.lib_vpn;

import com.android.lib_vpn.error.NotInitializedError;

/**
 * Stand-in for the VPN library's client (outside code). The tunnel is a device that this machine
 * lacks, so nothing connects: the state is NotInitializedError until init, then Disconnected, and
 * only setState, which a test calls, changes it. Each change is reported to the listener.
 */
public final class VpnClient {

    private static final VpnClient instance = new VpnClient();

    private VpnState state = new NotInitializedError();
    private Listener listener;

    public static VpnClient getInstance() {
        return instance;
    }

    public void init() {
        setState(new VpnState.Disconnected());
    }

    public VpnState getState() {
        return state;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setState(VpnState state) {
        this.state = state;
        if (null != listener) {
            listener.onStateChanged(state);
        }
    }

    public interface Listener {

        void onStateChanged(VpnState state);
    }
}
