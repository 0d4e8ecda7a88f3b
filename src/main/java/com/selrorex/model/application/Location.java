/*
 * A value type for a VPN location, keyed by its country code. Equality and hashing use only the
 * code, so two instances with the same code are equal, even when separately built.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;

/**
 * A VPN location, by its country code.
 */
public final class Location {

    private final String code;

    public Location(@NonNull String code) {
        this.code = code;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location && code.equals(((Location) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
