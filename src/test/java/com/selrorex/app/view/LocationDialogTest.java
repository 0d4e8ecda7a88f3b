/*
 * Robolectric tests of the location picker dialog, run through the real app start. Each test
 * launches MainActivity, sets the user type and the stored location through Provider, opens the
 * dialog with onShowView, and then runs the main looper by hand. LocationPresenter posts the list
 * to the main looper, so open stops at the loading state and the tests call idle to reach the
 * loaded list. The assertions check the dialog's views, the stored location, whether the dialog
 * tag is still present, and the ad-network lines in the log. AdNetwork can be scripted to answer
 * the next pre-action.
 */
package com.selrorex.app.view;

import static com.selrorex.app.view.MainActivityTest.dialog;
import static com.selrorex.app.view.MainActivityTest.idle;
import static com.selrorex.app.view.MainActivityTest.launch;
import static com.selrorex.app.view.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.LocationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.AdNetwork;

@RunWith(RobolectricTestRunner.class)
public class LocationDialogTest {

    private MainActivity activity;
    private LocationDialog dialog;

    /** Opens the picker from the launcher start, DE selected, and runs it up to its loading state. */
    private void open(UserType userType) {
        activity = launch().get();
        Provider.get(UserUseCase.class).setUser(new User(userType));
        Provider.get(LocationUseCase.class).setLocation(new Location("DE"));
        activity.onShowView(LocationView.class);
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog = (LocationDialog) dialog(activity, "dialog_location");
        // Runs one main-looper task at a time, only until the dialog's views exist. As the first
        // test asserts, the loading state is then still showing and the posted list has not yet
        // arrived.
        while (null == dialog.progress) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private View row(int position) {
        // Builds the row directly from the adapter, with no recycled view, so each call returns a
        // new view for that position.
        return dialog.lvLocations.getAdapter().getView(position, null, dialog.lvLocations);
    }

    @Test
    public void showsLoadingThenLocationsWithCurrentAndAddMore() {
        open(UserType.FREE);
        assertEquals(View.VISIBLE, dialog.progress.getVisibility());
        assertEquals(View.GONE, dialog.lvLocations.getVisibility());
        assertEquals(View.GONE, dialog.btnAddMoreLocations.getVisibility());
        idle();
        assertEquals(View.GONE, dialog.progress.getVisibility());
        assertEquals(View.VISIBLE, dialog.lvLocations.getVisibility());
        assertEquals(View.VISIBLE, dialog.btnAddMoreLocations.getVisibility());
        // The expected row count comes from the same resource array that LocationUseCase reads.
        String[] codes = activity.getResources().getStringArray(R.array.locations);
        assertEquals(codes.length, dialog.lvLocations.getAdapter().getCount());
        // Pins the first row's country label. Reordering the resource array breaks this check.
        assertEquals("United States", ((TextView) row(0).findViewById(R.id.tv_location_item)).getText().toString());
        for (int i = 0; i < codes.length; i++) {
            Button button = row(i).findViewById(R.id.btn_location_item);
            // Only the row whose code matches the stored DE reads Current; every other row reads
            // Change.
            assertEquals(codes[i].equals("DE") ? "Current" : "Change", button.getText().toString());
        }
    }

    @Test
    public void selectingLocationSetsItAndClosesOnlyOnSuccess() {
        open(UserType.FREE);
        idle();
        // Scripts a failing pre-action for the first click. The stored location must stay DE and
        // the dialog must stay open, while the post-action is still logged.
        AdNetwork.answerNext(Injection.Result.FAILURE);
        row(1).findViewById(R.id.btn_location_item).performClick();
        idle();
        assertTrue(logged("ads: pre select_location FAILURE"));
        assertTrue(logged("ads: post select_location"));
        assertEquals(new Location("DE"), Provider.get(LocationUseCase.class).getLocation());
        assertTrue(dialog.getDialog().isShowing());

        // With no answer scripted, this click is expected to succeed. Row 1's location, GB, is
        // stored and the dialog tag disappears.
        row(1).findViewById(R.id.btn_location_item).performClick();
        idle();
        assertEquals(new Location("GB"), Provider.get(LocationUseCase.class).getLocation());
        assertNull(dialog(activity, "dialog_location"));
    }

    @Test
    public void closeCancelsWithPreAndPostAction() {
        open(UserType.FREE);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Flushes the posted work so the logged pre-action and post-action and the dialog's
        // removal can be checked.
        idle();
        assertTrue(logged("ads: pre locations_cancel SUCCESS"));
        assertTrue(logged("ads: post locations_cancel"));
        assertNull(dialog(activity, "dialog_location"));
    }

    @Test
    public void addMoreLocationsOpensRateDialogOnlyForUserWhoIsNotPremium() {
        // A premium user gets no add-more button. Clicking the hidden button anyway must open no
        // rate dialog.
        open(UserType.PREMIUM);
        idle();
        assertEquals(View.GONE, dialog.btnAddMoreLocations.getVisibility());
        dialog.btnAddMoreLocations.performClick();
        idle();
        assertNull(dialog(activity, "dialog_rate"));
        // The button's visibility is not refreshed here. The next click is expected to open the
        // rate dialog because the current user is now free.
        Provider.get(UserUseCase.class).setUser(new User(UserType.FREE));
        dialog.btnAddMoreLocations.performClick();
        idle();
        assertTrue(dialog(activity, "dialog_rate") instanceof RateDialog);
    }
}
