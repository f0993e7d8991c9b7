/*
 * Lazy factory that the service locator's user holder calls to build UserServices from the
 * locator's settings store and a tracker, both obtained through the locator's static helpers.
 */
package com.tappx.ads;

public final class UserServicesFactory implements LazyHolder.LazyFactory {

    public final ServiceLocator owner;

    public UserServicesFactory(ServiceLocator owner) {
        this.owner = owner;
    }

    @Override
    public final Object create() {
        SettingsStore localSettingsStore = ServiceLocator.getSettingsStore(owner);
        AdTracker localAdTracker = ServiceLocator.getTracker(owner);
        UserServices usersServices = new UserServices(localSettingsStore, localAdTracker);
        return usersServices;
    }
}
