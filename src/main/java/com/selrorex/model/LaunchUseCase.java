package com.selrorex.model;

/**
 * Keeps whether the app was started from the launcher.
 */
public final class LaunchUseCase {

    private boolean launch;

    public boolean isLaunch() {
        return launch;
    }

    public void setLaunch(boolean launch) {
        this.launch = launch;
    }
}
