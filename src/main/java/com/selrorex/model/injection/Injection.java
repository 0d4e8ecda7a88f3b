package com.selrorex.model.injection;

/**
 * An ad that the ad network injects around an action.
 */
public interface Injection {

    enum Result {
        SUCCESS, FAILURE
    }
}
