/*
 * Drives the location picker. subscribe puts the view into its loading state at once. The list
 * with the stored selection and the add-more flag follow in a task posted to the main looper. Only
 * one view is held at a time, and the posted task does nothing if that view was cleared meanwhile.
 * A selection goes straight to LocationUseCase. The premium check reads the current user on every
 * call, so a change of user takes effect without any subscription to UserUseCase.
 */
package com.selrorex.presenter;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.LocationView;

/**
 * Drives a LocationView: loading first, then, posted to the main looper, the locations with the
 * selected one, and the add-more button for users who are not premium.
 */
public final class LocationPresenter {

    private final EventUseCase eventUseCase;
    private final IApplicationUseCase applicationUseCase;
    private final LocationUseCase locationUseCase;
    private final UserUseCase userUseCase;
    private final ConfigUseCase configUseCase;
    private final InjectionModel injectionModel;
    /**
     * Bound to the main looper, so the posted step runs on the UI thread after subscribe has
     * returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationView view;

    public LocationPresenter(@NonNull EventUseCase eventUseCase, @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull LocationUseCase locationUseCase, @NonNull UserUseCase userUseCase,
                             @NonNull ConfigUseCase configUseCase, @NonNull InjectionModel injectionModel) {
        this.eventUseCase = eventUseCase;
        this.applicationUseCase = applicationUseCase;
        this.locationUseCase = locationUseCase;
        this.userUseCase = userUseCase;
        this.configUseCase = configUseCase;
        this.injectionModel = injectionModel;
    }

    public void subscribe(@NonNull LocationView view) {
        this.view = view;
        view.onLocationsLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The view may have been unsubscribed meanwhile.
                if (null != LocationPresenter.this.view) {
                    LocationPresenter.this.view.onLocations(locationUseCase.getLocations(), locationUseCase.getLocation());
                    LocationPresenter.this.view.onShowAddMoreLocations(!isPremium());
                }
            }
        });
    }

    public void unsubscribe(@NonNull LocationView view) {
        // The identity check means an unsubscribe from an older view cannot drop a newer view that
        // has since subscribed.
        if (this.view == view) {
            this.view = null;
        }
    }

    public void setLocation(@NonNull Location location) {
        locationUseCase.setLocation(location);
    }

    /**
     * True when the user may get more locations, which is for users who are not premium.
     */
    public boolean addMoreLocations() {
        return !isPremium();
    }

    private boolean isPremium() {
        return UserType.isPremium(userUseCase.getUser().getType());
    }
}
