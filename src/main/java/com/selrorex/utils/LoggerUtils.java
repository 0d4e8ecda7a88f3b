/*
 * Writes debug log lines under one shared tag, which the tests filter on.
 */
package com.selrorex.utils;

import android.support.annotation.NonNull;
import android.util.Log;

public final class LoggerUtils {

    public static final String TAG = "selrorex";

    public static void debug(@NonNull String message) {
        Log.d(TAG, message);
    }
}
