/*
 * Hosts the main screen and turns events from use cases into UI. User updates pick which main
 * fragment fills the content area. VPN state changes restyle the toolbar, status bar and window,
 * and show or dismiss the connecting and disconnect dialogs. onShowView maps view types to
 * dialogs, the settings activity or billing flows. Each billing flow is launched with a request
 * code that onActivityResult later uses to log a cancel or a purchase to analytics, looking up
 * product details on a background thread. The observers are registered in onPostResume and removed
 * in onPause, so updates arrive only while the activity is resumed.
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.LocationView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RateView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;
import com.selrorex.view.SettingsView;
import com.selrorex.view.SubscriptionView;

public final class MainActivity extends BaseActivity implements VpnClientUseCase.Observer, UserUseCase.Subscriber {

    /**
     * The fragment and dialog tags let later show, dismiss and replace calls find the same
     * fragment-manager entry. An example is the connecting dialog, which is shown on Connecting
     * and dismissed on a later state.
     */
    private static final String TAG_FRAGMENT_MAIN = "fragment_main";
    private static final String TAG_DIALOG_LOCATION = "dialog_location";
    private static final String TAG_DIALOG_DISCONNECT = "dialog_disconnect";
    private static final String TAG_DIALOG_CONNECTING = "dialog_connecting";
    private static final String TAG_DIALOG_PREMIUM = "dialog_premium";
    private static final String TAG_DIALOG_REMOVE_TIMER_REFERRER = "dialog_remove_timer_referrer";
    private static final String TAG_DIALOG_RATE = "dialog_rate";
    /**
     * These request codes pair each billing launch in onShowView with its branch in
     * onActivityResult. PREMIUM and REMOVE_TIMER_PREMIUM start subscriptions, while
     * REMOVE_TIMER_PURCHASE starts a one-time purchase.
     */
    private static final int REQUEST_CODE_REMOVE_TIMER_PURCHASE = 1001;
    private static final int REQUEST_CODE_REMOVE_TIMER_PREMIUM = 1002;

    private static final int REQUEST_CODE_PREMIUM = 101;

    /**
     * The billing and analytics fields are injected by Provider.provide in onCreate, before any
     * other method uses them.
     */
    @Provide
    private BillingUseCase billingUseCase;

    @Provide
    private IAnalyticsUseCase analyticsUseCase;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    /**
     * Only a launcher start (ACTION_MAIN with CATEGORY_LAUNCHER) marks a launch. Other intents,
     * such as deep links, leave the flag alone.
     */
    private void onIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            Provider.get(LaunchUseCase.class).setLaunch(true);
        }
    }

    private void onUpdateTitle(boolean vpnOn) {
        SpannableString spannableString = new SpannableString(getString(R.string.app_name).toUpperCase());
        // first three letters of the title are bold
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        toolbarTitle.setText(spannableString);
    }

    private void removeTimerBillingNotSupported() {
        if (!billingUseCase.isSupported()) {
            // The event is posted to the main looper rather than sent inline, and only when
            // billing is unsupported.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Provider.get(EventUseCase.class).event(Event.remove_timer_billing_not_supported);
                }
            });
        }
    }

    private void setToolbarColor(@ColorRes int colorRes) {
        toolbar.setBackgroundResource(colorRes);
        // From Lollipop on, the recents-screen task entry also takes the toolbar color, with the
        // app name and launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, colorRes)));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LoggerUtils.debug("MainActivity<onActivityResult>: requestCode = " + requestCode + ", resultCode = " + resultCode);

        // Parsed for every request code. A null result or an unpurchased one sends the flow to the
        // cancel branch below.
        final Purchase purchase = billingUseCase.onBillingResult(data);

        // Any request code outside the three billing codes, when not successful, just returns
        // without logging.
        if (Activity.RESULT_OK != resultCode || null == purchase || !purchase.isPurchased()) {
            switch (requestCode) {
                case REQUEST_CODE_PREMIUM:
                    analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_PREMIUM,
                            com.selrorex.model.analytics.Event.format("premium%s_canceled",
                                    null != purchase ? purchase.getId() : null));
                    break;
                case REQUEST_CODE_REMOVE_TIMER_PURCHASE:
                    analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                            com.selrorex.model.analytics.Event.format("remove_timer_purchase%s_canceled",
                                    null != purchase ? purchase.getId() : null));
                    removeTimerBillingNotSupported();
                    break;
                case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                    analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                            com.selrorex.model.analytics.Event.format("remove_timer_premium%s_canceled",
                                    null != purchase ? purchase.getId() : null));
                    removeTimerBillingNotSupported();
                    break;
            }
            return;
        }

        // The product lookup runs off the main thread. The analytics event is then sent from
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Product>() {
            @Override
            protected Product doInBackground(Void... voids) {
                Product[] products;
                // Both subscription codes query subscription details. The remaining code, a
                // one-time purchase, falls to the default and queries purchase details.
                switch (requestCode) {
                    case REQUEST_CODE_PREMIUM:
                    case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                        products = billingUseCase.getSubscriptionDetails(purchase.getId());
                        break;
                    default:
                        products = billingUseCase.getPurchaseDetails(purchase.getId());
                }
                // Only a lookup that returns exactly one product counts. A null array, an empty
                // one or several entries yield null, and no purchase event is logged.
                return null != products && products.length == 1 ? products[0] : null;
            }

            @Override
            protected void onPostExecute(Product product) {
                super.onPostExecute(product);
                if (null == product) {
                    return;
                }
                switch (requestCode) {
                    case REQUEST_CODE_PREMIUM:
                        analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_PREMIUM,
                                com.selrorex.model.analytics.Event.format("premium%s_purchased", purchase.getId()),
                                purchase, product);
                        break;
                    case REQUEST_CODE_REMOVE_TIMER_PURCHASE:
                        analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                                com.selrorex.model.analytics.Event.format("remove_timer_purchase%s_purchased", purchase.getId()),
                                purchase, product);
                        break;
                    case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                        analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                                com.selrorex.model.analytics.Event.format("remove_timer_premium%s_purchased", purchase.getId()),
                                purchase, product);
                        break;
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Provider.provide(this);

        setContentView(R.layout.view_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Skipping this on recreation, such as after a rotation, keeps a restored activity from
        // counting as a new launch. onNewIntent covers intents delivered to a running instance.
        if (savedInstanceState == null) {
            onIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(UserUseCase.class).unsubscribe(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Subscribing after resume and unsubscribing in onPause means state and user updates only
        // touch views while the activity is in the foreground.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(UserUseCase.class).subscribe(this);
    }

    @Override
    public boolean onShowView(@NonNull Class<?> clazz, Object... args) {
        boolean handled = false;
        if (RateView.class == clazz) {
            RateDialog.show(getSupportFragmentManager(), TAG_DIALOG_RATE, RateDialog.class);
            handled = true;
        } else if (LocationView.class == clazz) {
            LocationDialog.show(getSupportFragmentManager(), TAG_DIALOG_LOCATION, LocationDialog.class);
            handled = true;
        } else if (DisconnectView.class == clazz) {
            DisconnectDialog.show(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT, DisconnectDialog.class);
            handled = true;
        } else if (SettingsView.class == clazz) {
            startActivity(new Intent(this, SettingsActivity.class));
            handled = true;
        } else if (RemoveTimerReferrerView.class == clazz) {
            BaseDialog.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE_TIMER_REFERRER, RemoveTimerReferrerDialog.class);
            handled = true;
        } else if (PremiumView.class == clazz) {
            BaseDialog.show(getSupportFragmentManager(), TAG_DIALOG_PREMIUM, PremiumDialog.class);
            handled = true;
        } else if (SubscriptionView.class == clazz) {
            // Each billing branch needs exactly one non-empty String argument. With no arguments,
            // extra arguments or an empty id, nothing launches, handled stays false and super is
            // not consulted.
            String productId = args.length == 1 && args[0] instanceof String ? (String) args[0] : null;
            if (!TextUtils.isEmpty(productId)) {
                billingUseCase.subscription(this, productId, REQUEST_CODE_PREMIUM);
                analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_PREMIUM,
                        com.selrorex.model.analytics.Event.format("premium%s_show", productId));
                handled = true;
            }
        } else if (RemoveTimerPurchaseView.class == clazz) {
            String productId = args.length == 1 && args[0] instanceof String ? (String) args[0] : null;
            if (!TextUtils.isEmpty(productId)) {
                billingUseCase.purchase(this, productId, REQUEST_CODE_REMOVE_TIMER_PURCHASE);
                analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                        com.selrorex.model.analytics.Event.format("remove_timer_purchase%s_show", productId));
                handled = true;
            }
        } else if (RemoveTimerPremiumView.class == clazz) {
            String productId = args.length == 1 && args[0] instanceof String ? (String) args[0] : null;
            if (!TextUtils.isEmpty(productId)) {
                billingUseCase.subscription(this, productId, REQUEST_CODE_REMOVE_TIMER_PREMIUM);
                analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_REMOVE_TIMER,
                        com.selrorex.model.analytics.Event.format("remove_timer_premium%s_show", productId));
                handled = true;
            }
        } else {
            // View types not matched above are delegated to BaseActivity.
            handled = super.onShowView(clazz, args);
        }
        return handled;
    }

    @Override
    public void onUser(@NonNull User user) {
        // Premium is checked before trial, and every other type gets the free fragment. The single
        // fragment tag means each call replaces whichever main fragment is present.
        if (UserType.isPremium(user.getType())) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainPremiumFragment.class);
        } else if (UserType.isTrial(user.getType())) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainFreeFragment.class);
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Connected styles the screen "on" and closes only the connecting dialog. Any disconnect
        // dialog is left as it is.
        if (state instanceof VpnState.Connected) {

            setTheme(R.style.Theme_FreeVpn_Main_On);
            setStatusBarColor(R.color.main_status_bar_on);
            setToolbarColor(R.color.main_toolbar_on);
            onUpdateTitle(true);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_on));
            getWindow().setBackgroundDrawableResource(R.color.main_window_on);

            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
        } else if (state instanceof VpnState.Disconnected) {

            setTheme(R.style.Theme_FreeVpn_Main_Off);
            setStatusBarColor(R.color.main_status_bar_off);
            setToolbarColor(R.color.main_toolbar_off);
            onUpdateTitle(false);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
            getWindow().setBackgroundDrawableResource(R.color.main_window_off);

            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
            DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
        } else if (state instanceof VpnState.Connecting) {

            // Connecting only shows the dialog and leaves the current colors unchanged.
            ConnectingDialog.show(getSupportFragmentManager(), TAG_DIALOG_CONNECTING, ConnectingDialog.class);
        } else if (state instanceof VpnState.Error && !(state instanceof NotInitializedError)) {

            setTheme(R.style.Theme_FreeVpn_Main_Off);
            setStatusBarColor(R.color.main_status_bar_off);
            setToolbarColor(R.color.main_toolbar_off);
            onUpdateTitle(false);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
            getWindow().setBackgroundDrawableResource(R.color.main_window_off);

            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
            DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
        }
    }
}
