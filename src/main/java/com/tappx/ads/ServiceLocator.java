/*
 * Process-wide registry that builds the SDK's services around the application context. The first
 * getInstance() call creates the singleton. Two LazyHolders, filled by UserServicesFactory and
 * AdManagerFactory, hold the user services and the VastRequestManager. The static helpers fetch or
 * build the settings store, tracker and AdServices on every call, and they give those factories
 * access to private members.
 */
package com.tappx.ads;

import android.content.Context;

public class ServiceLocator {

    private static volatile ServiceLocator instance;
    private final Context context;

    private final LazyHolder userHolder;
    private final LazyHolder adManagerHolder;

    public static SettingsStore getSettingsStore(ServiceLocator locator) {
        return locator.createSettings();
    }

    public static AdTracker getTracker(ServiceLocator locator) {
        return locator.createTracker();
    }

    public static LazyHolder getUserHolder(ServiceLocator locator) {
        return locator.userHolder;
    }

    public static AdServices getServices(ServiceLocator locator) {
        return locator.createServices();
    }

    /**
     * Double-checked locking: reading the volatile field into a local skips the lock once the
     * instance exists, and the second read under the lock stops two threads from both constructing
     * it.
     */
    public static ServiceLocator getInstance(final Context context) {
        ServiceLocator local = instance;
        if (local == null) {
            synchronized (ServiceLocator2.class) {
                local = instance;
                if (local == null) {
                    // Only the application context is kept, so the singleton does not hold on to
                    // an Activity the caller passed in.
                    instance = local = new ServiceLocator(context.getApplicationContext());
                }
            }
        }
        return local;
    }

    private ServiceLocator(final Context context) {
        this.context = context;
        userHolder = new LazyHolder(new UserServicesFactory(this));
        // The factories only store this locator in their constructors; they read it later inside
        // create().
        adManagerHolder = new LazyHolder(new AdManagerFactory(this));
    }

    private StorageProvider getStorage() {
        return StorageProvider.getInstance(this.context);
    }

    public VastRequestManager getAdManager() {
        // The cast relies on adManagerHolder being built from AdManagerFactory, whose create()
        // returns a VastRequestManager.
        return (VastRequestManager) adManagerHolder.get();
    }

    public AdSettings getPlatform() {
        return AdSettings.getInstance();
    }

    private SettingsStore createSettings() {
        return this.getStorage().getSettingsStore();
    }

    private AdTracker createTracker() {
        return new AdTracker();
    }

    private AdServices createServices() {
        // getStorage() is called once per argument, and each call resolves the StorageProvider for
        // the same context.
        return new AdServices(
                this.getStorage().getAdConfig(), this.getStorage().getHttpConnections(),
                this.getStorage().getResponseParser(), this.getStorage().getErrorReporter(),
                this.getStorage().getVastAdLoader(), this.getStorage().getHostPatterns());
    }

}
