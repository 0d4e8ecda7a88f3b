package com.selrorex.model.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import stub.BillingService;

/**
 * The app's billing. It hands each request on to the store's billing service.
 */
public final class BillingUseCase {

    private final BillingService service;

    public BillingUseCase(@NonNull BillingService service) {
        this.service = service;
    }

    public boolean isSupported() {
        return service.isSupported();
    }

    /**
     * Starts the buy screen of a one-time purchase for result.
     */
    public void purchase(@NonNull Activity activity, @NonNull String productId, int requestCode) {
        activity.startActivityForResult(service.buyIntent(productId, BillingService.TYPE_PURCHASE), requestCode);
    }

    /**
     * Starts the buy screen of a subscription for result.
     */
    public void subscription(@NonNull Activity activity, @NonNull String productId, int requestCode) {
        activity.startActivityForResult(service.buyIntent(productId, BillingService.TYPE_SUBSCRIPTION), requestCode);
    }

    /**
     * The purchase in a buy screen's result data, or null when there is none.
     */
    @Nullable
    public Purchase onBillingResult(@Nullable Intent data) {
        return service.purchase(data);
    }

    @Nullable
    public Product[] getPurchaseDetails(@NonNull String productId) {
        return service.details(productId, BillingService.TYPE_PURCHASE);
    }

    @Nullable
    public Product[] getSubscriptionDetails(@NonNull String productId) {
        return service.details(productId, BillingService.TYPE_SUBSCRIPTION);
    }
}
