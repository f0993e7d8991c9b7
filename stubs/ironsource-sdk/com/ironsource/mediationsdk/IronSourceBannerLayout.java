// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk): only the members the ad-quality code calls; it loads no ad.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private final String placementName;
    private BannerListener bannerListener;

    public IronSourceBannerLayout(Context context, String placementName) {
        super(context);
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }

    public BannerListener getBannerListener() {
        return bannerListener;
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    public void removeBannerListener() {
        this.bannerListener = null;
    }
}
