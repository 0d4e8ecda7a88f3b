package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class Event {

    public static final String CATEGORY_PREMIUM = "premium";
    public static final String CATEGORY_REMOVE_TIMER = "remove_timer";

    /**
     * Puts "_" and the id in place of %s, or nothing when the id is null or empty.
     */
    @NonNull
    public static String format(@NonNull String action, @Nullable String id) {
        return action.replace("%s", TextUtils.isEmpty(id) ? "" : "_" + id);
    }
}
