/*
 * Lazily created singleton that builds the SDK's root objects from the application context. These
 * are storage, the session, a default timer, and a dispatcher given its presenter factories.
 */
package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory that exposes the root dependencies the SDK needs at runtime.
 */
public class ServiceLocator2 {
    private static volatile ServiceLocator2 instance;

    private final Context appContext;

    private ServiceLocator2(Context context) {
        appContext = context;
    }

    public static ServiceLocator2 getInstance(Context context) {
        // With the local copy, the volatile field is read once when the instance already exists.
        // The application context keeps the singleton from holding an activity.
        ServiceLocator2 result = instance;
        if (result == null) {
            synchronized (ServiceLocator2.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ServiceLocator2(context.getApplicationContext());
                }
            }
        }
        return result;
    }

    public PausableTimer createDefaultConfig() {
        // Each call returns a new timer, built from the shared default timing values.
        return new PausableTimer(AdDefaults.Timing.DEFAULT_DELAY, AdDefaults.Timing.DEFAULT_INTERVAL, AdDefaults.Timing.DEFAULT_LIMIT);
    }

    public StorageProvider getSettings() {
        return StorageProvider.getInstance(appContext);
    }

    public SdkSession getSession() {
        return this.getSettings().getSession();
    }

    public AdDispatcher createDispatcher() {
        return new NativeViewLoader(createHandlers());
    }

    private List createHandlers() {
        // The list order is Direct, Configured, then Basic, and it is handed to the dispatcher as
        // is. Each factory gets the session through storage.
        List handlers = new ArrayList();
        handlers.add(new DirectAdPresenter.Factory(this.getSession()));
        handlers.add(new ConfiguredAdPresenter.Factory(this.getSession(), this.getSettings().getPresenterConfig()));
        handlers.add(new BasicAdPresenter.Factory(this.getSession()));
        return handlers;
    }
}
