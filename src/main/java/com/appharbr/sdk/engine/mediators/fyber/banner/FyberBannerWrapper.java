package com.appharbr.sdk.engine.mediators.fyber.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The container view a Fyber banner is shown in when the SDK watches it: the app puts the
 * banner's spot view inside and hands this container, with the banner's placement, to the SDK.
 */
public class FyberBannerWrapper extends FrameLayout {
    private final String placementId;

    public FyberBannerWrapper(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public ViewGroup getContainer() {
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }
}
