/*
 * Process-wide singleton that builds privacy and consent objects on shared storage. The
 * constructor creates one PrivacyPreferences over StorageProvider's database. Each createFactory
 * call combines that object and the single ConsentPromptQueue with a new ConsentService.
 * getPrivacyManager wraps one such Settings2 in a TappxPrivacyManagerImpl.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tappx.sdk.android.TappxPrivacyManager;

public final class SettingsProvider {

    /**
     * One queue for the instance, handed to every Settings2 it builds.
     */
    private final ConsentPromptQueue lazyHolder = new ConsentPromptQueue();
    private final Context context;
    private PrivacyPreferences tracker;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SettingsProvider instance;

    private SettingsProvider(Context context) {
        this.context = context;

        this.tracker = new PrivacyPreferences(appComponent().getDatabase());
    }

    private StorageProvider appComponent() {
        // StorageProvider is looked up again on every call instead of being cached here.
        return StorageProvider.getInstance(context);
    }

    public static SettingsProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsProvider.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no Activity;
                    // contexts passed on later calls are ignored.
                    instance = new SettingsProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private RequestManager2 adLoader() {
        return appComponent().getRequestManager();
    }

    private DataFactory dataFactory() {
        return new DataFactory(appComponent().getDatabase());
    }


    private PrivacyPreferences getTracker() {
        return this.tracker;
    }

    public ConsentPromptQueue getLazyHolder() {
        return this.lazyHolder;
    }

    public TappxPrivacyManager getPrivacyManager() {
        Settings2 settings = createFactory();
        TappxPrivacyManagerImpl manager = new TappxPrivacyManagerImpl();
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper);
        // The settings field is set directly after construction, not through a constructor.
        manager.settings = settings;
        return manager;
    }

    /**
     * Each call builds a new ConsentService and DataFactory, but the tracker and
     * lazyHolder are shared across all results.
     */
    public Settings2 createFactory() {
        return new Settings2(
                this.getTracker(),
                new ConsentService(
                        adLoader(),
                        dataFactory()
                ),
                this.getLazyHolder(),
                adLoader()
        );
    }
}
