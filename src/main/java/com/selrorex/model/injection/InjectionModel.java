package com.selrorex.model.injection;

import android.support.annotation.NonNull;

import stub.AdNetwork;

/**
 * Hands each action to the ad network, before it runs and after it.
 */
public final class InjectionModel {

    private final AdNetwork adNetwork;

    public InjectionModel(@NonNull AdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void onPreAction(@NonNull String action, @NonNull BlockInjection.Callback callback) {
        callback.onFinish(action, adNetwork.preAction(action));
    }

    public void onPostAction(@NonNull String action) {
        adNetwork.postAction(action);
    }
}
