package com.selrorex.model.billing;

import android.support.annotation.NonNull;

/**
 * A purchase of a product, by the product's id.
 */
public final class Purchase {

    private final String id;
    private final boolean purchased;

    public Purchase(@NonNull String id, boolean purchased) {
        this.id = id;
        this.purchased = purchased;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
