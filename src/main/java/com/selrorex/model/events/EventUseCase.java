package com.selrorex.model.events;

import android.support.annotation.NonNull;

import com.selrorex.utils.LoggerUtils;

/**
 * The app's events. Nothing listens to them yet, so each is only written to the log.
 */
public final class EventUseCase {

    public void event(@NonNull Event event) {
        LoggerUtils.debug("EventUseCase<event>: " + event);
    }
}
