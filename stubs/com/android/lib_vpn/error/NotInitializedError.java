package com.android.lib_vpn.error;

import com.android.lib_vpn.VpnState;

/**
 * Stand-in for the VPN library's state before its client is initialized (outside code).
 */
public final class NotInitializedError extends VpnState.Error {
}
