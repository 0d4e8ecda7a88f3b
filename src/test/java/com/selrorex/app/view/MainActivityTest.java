/*
 * Robolectric tests of MainActivity, run through the real App, so every use case comes from
 * Provider as App registers it and the VPN client is the library's shared instance. The static
 * helpers are reused by LocationDialogTest: launch starts the activity from the package's launcher
 * intent, idle drains the main looper, logged searches the log lines under LoggerUtils.TAG, and
 * dialog looks a fragment up by tag. The tests cover the toolbar title, the launch flag, the main
 * fragment for each user type, the styling for each VPN state, routing in onShowView, and billing
 * flows, whose outcomes are checked through analytics and event log lines.
 */
package com.selrorex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.App;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.LocationView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RateView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;
import com.selrorex.view.SettingsView;
import com.selrorex.view.SubscriptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.BillingService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app's start: the launcher intent that the manifest declares, through the real App. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Fails at once if the application is not App. Otherwise no use case would be registered
        // and every Provider.get would return null.
        assertTrue(context instanceof App);
        // The package manager's launch intent carries ACTION_MAIN with CATEGORY_LAUNCHER, the same
        // intent a launcher would send.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, post-create, resume and visible, so the activity is fully on
        // screen when returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void launcherStartShowsMainScreenWithDrawnTitle() {
        MainActivity activity = launch().get();
        TextView title = activity.findViewById(R.id.toolbar_title);
        // The title is the app name upper-cased, with one bold span over its first three
        // characters. The action bar's own title is hidden, so only the toolbar view shows the
        // name.
        assertEquals(activity.getString(R.string.app_name).toUpperCase(), title.getText().toString());
        StyleSpan[] spans = ((Spanned) title.getText()).getSpans(0, title.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(3, ((Spanned) title.getText()).getSpanEnd(spans[0]));
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Test
    public void onlyLauncherIntentAtFirstCreationOrNewIntentMarksLaunch() {
        // The launcher start sets the flag. Once it is cleared, neither a recreate nor a MAIN
        // intent without the launcher category sets it again, while a new launcher intent does.
        ActivityController<MainActivity> controller = launch();
        LaunchUseCase launch = Provider.get(LaunchUseCase.class);
        assertTrue(launch.isLaunch());
        launch.setLaunch(false);
        controller.recreate();
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertFalse(launch.isLaunch());
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(launch.isLaunch());
    }

    @Test
    public void mainFragmentFollowsUserTypeWhileResumed() {
        // While the activity is resumed, each user change replaces the fragment in R.id.content. A
        // change made during pause is applied only after resume.
        ActivityController<MainActivity> controller = launch();
        UserUseCase users = Provider.get(UserUseCase.class);
        assertTrue(mainFragment(controller.get()) instanceof MainFreeFragment);
        users.setUser(new User(UserType.TRIAL));
        assertTrue(mainFragment(controller.get()) instanceof MainTrialFragment);
        controller.pause();
        users.setUser(new User(UserType.PREMIUM));
        assertTrue(mainFragment(controller.get()) instanceof MainTrialFragment);
        controller.resume();
        assertTrue(mainFragment(controller.get()) instanceof MainPremiumFragment);
    }

    @Test
    public void vpnStateRestylesScreenAndDismissesDialogs() {
        // Connecting shows dialog_connecting and keeps the off style. Connected removes that
        // dialog and turns the style on. A NotInitializedError state keeps the on style, checked
        // without idling. VpnState.Error dismisses an open disconnect dialog and turns the style
        // off.
        MainActivity activity = launch().get();
        VpnClient client = VpnClient.getInstance();
        assertStyled(activity, false);
        client.setState(new VpnState.Connecting());
        idle();
        assertTrue(dialog(activity, "dialog_connecting") instanceof ConnectingDialog);
        assertStyled(activity, false);

        client.setState(new VpnState.Connected());
        idle();
        assertNull(dialog(activity, "dialog_connecting"));
        assertStyled(activity, true);
        client.setState(new NotInitializedError());
        assertStyled(activity, true);

        activity.onShowView(DisconnectView.class);
        idle();
        client.setState(new VpnState.Error());
        idle();
        assertNull(dialog(activity, "dialog_disconnect"));
        assertStyled(activity, false);
    }

    @Test
    public void showViewOpensDialogsAndSettings() {
        MainActivity activity = launch().get();
        // The three arrays are parallel: each view type maps to the tag and dialog class at the
        // same index.
        Class<?>[] views = {RateView.class, LocationView.class, DisconnectView.class, RemoveTimerReferrerView.class, PremiumView.class};
        String[] tags = {"dialog_rate", "dialog_location", "dialog_disconnect", "dialog_remove_timer_referrer", "dialog_premium"};
        Class<?>[] dialogs = {RateDialog.class, LocationDialog.class, DisconnectDialog.class, RemoveTimerReferrerDialog.class, PremiumDialog.class};
        for (int i = 0; i < views.length; i++) {
            assertTrue(activity.onShowView(views[i]));
            idle();
            assertTrue(tags[i], dialogs[i].isInstance(dialog(activity, tags[i])));
        }
        // SettingsView starts an activity rather than a dialog. A type with no mapping, here
        // MainActivity, makes onShowView return false.
        assertTrue(activity.onShowView(SettingsView.class));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.onShowView(MainActivity.class));
    }

    @Test
    public void billingViewsStartOnlyWithOneProductIdAndLogShow() {
        MainActivity activity = launch().get();
        Class<?>[] views = {SubscriptionView.class, RemoveTimerPurchaseView.class, RemoveTimerPremiumView.class};
        String[] events = {"premium premium_p1_show", "remove_timer remove_timer_purchase_p1_show", "remove_timer remove_timer_premium_p1_show"};
        for (int i = 0; i < views.length; i++) {
            assertFalse(activity.onShowView(views[i]));
            assertFalse(activity.onShowView(views[i], ""));
            // Checked before the p1 call, so any activity started by the rejected calls would fail
            // here.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            assertTrue(activity.onShowView(views[i], "p1"));
            assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
            assertTrue(logged("analytics: " + events[i]));
        }
    }

    @Test
    public void billingResultsLogCanceledOrPurchasedEvents() {
        // Makes any AsyncTask run its work synchronously on the calling thread, so billing results
        // are fully handled by the time idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = launch().get();
        // A canceled result logs premium_canceled and no event. An OK result that is not purchased
        // counts as canceled and also logs remove_timer_billing_not_supported. A purchased result
        // logs the purchase id and the product's id and type: inapp for the purchase view, subs
        // for the premium view.
        billingResult(activity, SubscriptionView.class, Activity.RESULT_CANCELED, null);
        assertTrue(logged("analytics: premium premium_canceled"));
        assertFalse(logged("EventUseCase<event>: remove_timer_billing_not_supported"));

        billingResult(activity, RemoveTimerPurchaseView.class, Activity.RESULT_OK, purchase(false));
        assertTrue(logged("analytics: remove_timer remove_timer_purchase_p1_canceled"));
        assertTrue(logged("EventUseCase<event>: remove_timer_billing_not_supported"));

        billingResult(activity, RemoveTimerPurchaseView.class, Activity.RESULT_OK, purchase(true));
        assertTrue(logged("analytics: remove_timer remove_timer_purchase_p1_purchased purchase=p1 product=p1 inapp"));
        billingResult(activity, RemoveTimerPremiumView.class, Activity.RESULT_OK, purchase(true));
        assertTrue(logged("analytics: remove_timer remove_timer_premium_p1_purchased purchase=p1 product=p1 subs"));
    }

    private static void billingResult(MainActivity activity, Class<?> view, int resultCode, Intent data) {
        // Starts the buy screen for p1, then returns the result against the intent that was
        // started, so it reaches the activity with that request code.
        activity.onShowView(view, "p1");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), resultCode, data);
        idle();
    }

    private static Intent purchase(boolean purchased) {
        // Result data as the billing service reads it: the product id and whether the product was
        // bought.
        return new Intent().putExtra(BillingService.EXTRA_PRODUCT_ID, "p1").putExtra(BillingService.EXTRA_PURCHASED, purchased);
    }

    static void idle() {
        // Runs every main-looper task that is due now, including tasks posted while it runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String message) {
        // Matches the whole message exactly, under the app's tag. Lines logged by earlier steps of
        // the same test also count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LoggerUtils.TAG)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    static Fragment dialog(MainActivity activity, String tag) {
        // Returns null when no fragment holds the tag, which tests use to assert that a dialog was
        // dismissed.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment mainFragment(MainActivity activity) {
        // Idles first so a pending fragment replacement is committed before the lookup.
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Ensures the container holds the fragment placed under fragment_main, not some other
        // fragment.
        assertEquals("fragment_main", fragment.getTag());
        return fragment;
    }

    private static void assertStyled(MainActivity activity, boolean on) {
        // Checks the theme, status bar, toolbar, window background and overflow icon together for
        // the on state or the off state.
        assertEquals(on ? R.style.Theme_FreeVpn_Main_On : R.style.Theme_FreeVpn_Main_Off, activity.getThemeResId());
        assertEquals(color(activity, on ? R.color.main_status_bar_on : R.color.main_status_bar_off), activity.getWindow().getStatusBarColor());
        assertEquals(color(activity, on ? R.color.main_toolbar_on : R.color.main_toolbar_off), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertEquals(color(activity, on ? R.color.main_window_on : R.color.main_window_off),
                ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        // getCreatedFromResId identifies the drawable by the resource it was loaded from, because
        // drawables cannot be compared directly.
        assertEquals(on ? R.drawable.ic_overflow_on : R.drawable.ic_overflow_off, shadowOf(activity.toolbar.getOverflowIcon()).getCreatedFromResId());
    }

    private static int color(MainActivity activity, int colorRes) {
        // Resolves the color resource to a color int, so it can be compared with the values read
        // back from the views.
        return ContextCompat.getColor(activity, colorRes);
    }
}
