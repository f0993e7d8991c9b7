package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide holder of the SDK's stored state: one preferences file for the privacy answers,
 * settings and flags the insides keep.
 */
public final class StorageProvider {

    private static final String PREFERENCES_NAME = "tappx_sdk";

    private static volatile StorageProvider instance;

    private final Context context;

    private RequestManager2 requestManager;

    private StorageProvider(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context, so an Activity passed in is not held by the singleton.
     */
    public static StorageProvider getInstance(Context context) {
        StorageProvider local = instance;
        if (local == null) {
            synchronized (StorageProvider.class) {
                local = instance;
                if (local == null) {
                    instance = local = new StorageProvider(context.getApplicationContext());
                }
            }
        }
        return local;
    }

    public SharedPreferences getDatabase() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The one request manager, on the SDK's request queue.
     */
    public synchronized RequestManager2 getRequestManager() {
        if (requestManager == null) {
            requestManager = new RequestManager2(new DelayedRequestDispatcher(context));
        }
        return requestManager;
    }

    /**
     * Makes the viewability trackers of the SDK's web views.
     */
    public ViewabilityProvider getViewabilityProvider() {
        return new ViewabilityProvider();
    }

    public LpmPreferences getLpmPreferences() {
        return new LpmPreferences(getDatabase());
    }
}
