/*
 * Reads the location list from a string-array resource and stores the chosen location as its code
 * in the private "app" preferences file. Each call returns fresh Location objects, so callers
 * compare them with equals, not by identity. getLocation returns null until setLocation is first
 * called.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.app.R;

/**
 * The VPN locations, shipped as country codes in R.array.locations, and the selected one, none
 * at first, kept in the app's preferences.
 */
public final class LocationUseCase {

    private static final String KEY_LOCATION = "location";

    private final Context context;
    private final SharedPreferences preferences;

    public LocationUseCase(@NonNull Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @NonNull
    public Location[] getLocations() {
        String[] codes = context.getResources().getStringArray(R.array.locations);
        Location[] locations = new Location[codes.length];
        for (int i = 0; i < codes.length; i++) {
            locations[i] = new Location(codes[i]);
        }
        return locations;
    }

    @Nullable
    public Location getLocation() {
        String code = preferences.getString(KEY_LOCATION, null);
        return null != code ? new Location(code) : null;
    }

    public void setLocation(@NonNull Location location) {
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // following getLocation already sees the new code.
        preferences.edit().putString(KEY_LOCATION, location.getCode()).apply();
    }
}
