/*
 * The callbacks LocationPresenter makes, in order: loading, then the locations with the selection
 * (null when none is stored), then the add-more flag.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.application.Location;

/**
 * The location picker, as LocationPresenter drives it.
 */
public interface LocationView {

    void onLocations(@NonNull Location[] locations, @Nullable Location selected);

    void onLocationsLoading();

    void onShowAddMoreLocations(boolean show);
}
