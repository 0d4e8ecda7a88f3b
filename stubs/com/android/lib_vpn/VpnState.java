package com.android.lib_vpn;

/**
 * Stand-in for the VPN library's states (outside code).
 */
public abstract class VpnState {

    public static final class Connected extends VpnState {
    }

    public static final class Disconnected extends VpnState {
    }

    public static final class Connecting extends VpnState {
    }

    public static class Error extends VpnState {
    }
}
