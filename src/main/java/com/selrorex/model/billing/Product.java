package com.selrorex.model.billing;

import android.support.annotation.NonNull;

/**
 * A product's details: its id and its type, a one-time purchase or a subscription.
 */
public final class Product {

    private final String id;
    private final String type;

    public Product(@NonNull String id, @NonNull String type) {
        this.id = id;
        this.type = type;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getType() {
        return type;
    }
}
