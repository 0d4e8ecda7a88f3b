/*
 * Builds the app's object graph at start. onCreate first initializes the VPN library's shared
 * client. It then registers one instance per use-case type with Provider, so screens and
 * presenters can fetch them by type. The same VpnClient is handed to VpnClientUseCase. The
 * application object registers itself as IApplicationUseCase and also serves as the Context for
 * LocationUseCase.
 */
package com.selrorex.app;

import android.app.Application;

import com.android.lib_vpn.VpnClient;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;

import stub.AdNetwork;
import stub.AnalyticsService;
import stub.BillingService;

/**
 * The app. At its start it creates one of each use case, with the services they hand on to, and
 * registers it with Provider.
 */
public final class App extends Application implements IApplicationUseCase {

    @Override
    public void onCreate() {
        super.onCreate();
        // init runs before any registration, so VpnClientUseCase receives this same client already
        // initialized.
        VpnClient vpnClient = VpnClient.getInstance();
        vpnClient.init();

        // Provider keeps one instance per type in a map, and get returns null for a type never
        // registered. All of these must therefore be registered before any screen asks for them.
        Provider.register(IApplicationUseCase.class, this);
        Provider.register(LaunchUseCase.class, new LaunchUseCase());
        Provider.register(BillingUseCase.class, new BillingUseCase(new BillingService()));
        Provider.register(IAnalyticsUseCase.class, new AnalyticsService());
        Provider.register(EventUseCase.class, new EventUseCase());
        Provider.register(UserUseCase.class, new UserUseCase());
        Provider.register(VpnClientUseCase.class, new VpnClientUseCase(vpnClient));
        Provider.register(LocationUseCase.class, new LocationUseCase(this));
        Provider.register(ConfigUseCase.class, new ConfigUseCase());
        Provider.register(InjectionModel.class, new InjectionModel(new AdNetwork()));
    }
}
