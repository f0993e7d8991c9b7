package com.tappx.ads;

import android.view.View;

/**
 * A banner's view from the ad's content: created, put into its container, shown or hidden,
 * destroyed; its listener hears how the content loads.
 */
public interface BannerViewAdapter {

    void reset();

    View createView(PlacementType placement, String content, LoadParams loadParams);

    void bindView(View container, LayoutSpec spec);

    void setListenerRef(Listener listener);

    void destroy();

    void setVisibleState(boolean visible);

    interface Listener {

        void onLoaded(View view);

        void onLoadFailed();

        void onClicked();
    }
}
