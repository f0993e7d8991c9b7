package com.tappx.ads;

import android.content.Context;

/**
 * Hands the public rewarded video its loader, which asks the ad server through the request
 * manager.
 */
public final class AdServiceLocator {
    private static volatile AdServiceLocator instance;
    private final Context context;

    private AdServiceLocator(Context context) {
        this.context = context;
    }

    public static AdServiceLocator get(Context context) {
        if (instance == null) {
            synchronized (AdServiceLocator.class) {
                if (instance == null) {
                    instance = new AdServiceLocator(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public RewardedVideoManager getRewardedVideoManager() {
        return new RewardedVideoManager(new AdLoader3(StorageProvider.getInstance(context).getRequestManager(),
                new RequestCache(), new RequestBuilder(context), new Scheduler3(context)));
    }
}
