/*
 * Fans the VPN client's state changes out to any number of observers. The constructor registers
 * this object as the client's listener, and each change goes to the observers in the order they
 * subscribed. Because observers are kept in a LinkedHashSet, a second subscribe of the same
 * observer adds no duplicate, but that observer still receives the current state again.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Relays the VPN library's state to its observers. A new observer gets the current state at once.
 */
public final class VpnClientUseCase implements VpnClient.Listener {

    private final Set<Observer> observers = new LinkedHashSet<>();
    private final VpnClient client;

    public VpnClientUseCase(@NonNull VpnClient client) {
        this.client = client;
        client.setListener(this);
    }

    public void subscribe(@NonNull Observer observer) {
        observers.add(observer);
        observer.onVpnClientStateChanged(client.getState());
    }

    public void unsubscribe(@NonNull Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void onStateChanged(@NonNull VpnState state) {
        for (Observer observer : observers) {
            observer.onVpnClientStateChanged(state);
        }
    }

    public interface Observer {

        void onVpnClientStateChanged(@NonNull VpnState state);
    }
}
