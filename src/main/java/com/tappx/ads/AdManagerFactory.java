/*
 * Lazily builds the VastRequestManager that ServiceLocator hands out. create() takes the object
 * held by the locator's user holder, cast to AdConfig2, and combines it with a new HostPatterns,
 * the platform settings and a newly built AdServices.
 */
package com.tappx.ads;

public final class AdManagerFactory implements LazyHolder.LazyFactory {

    public final ServiceLocator owner;

    public AdManagerFactory(ServiceLocator owner) {
        this.owner = owner;
    }

    @Override
    public final Object create() {
        // Reading the user holder here ties this factory to the UserServicesFactory wired into the
        // same locator.
        Object localObject = ServiceLocator.getUserHolder(owner).get();
        AdConfig2 localAdConfig2 = (AdConfig2) localObject;
        HostPatterns localHostPatterns = new HostPatterns();
        AdSettings localAdSettings = owner.getPlatform();
        AdServices localAdServices1 = ServiceLocator.getServices(owner);
        VastRequestManager localVastRequestManager = new VastRequestManager(localAdConfig2, localHostPatterns, localAdSettings, localAdServices1);
        return localVastRequestManager;
    }
}
