package com.selrorex.model.injection;

import android.support.annotation.NonNull;

import com.selrorex.utils.LoggerUtils;

/**
 * An injection that holds its action back until the ad network has finished with it.
 */
public final class BlockInjection implements Injection {

    /**
     * Told the action and the result once the ad network has finished with the action.
     */
    public static class Callback {

        public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
            LoggerUtils.debug("BlockInjection<onFinish>: action = " + action + ", result = " + result);
        }
    }
}
