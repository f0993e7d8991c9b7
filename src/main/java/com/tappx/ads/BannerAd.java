package com.tappx.ads;

import android.view.View;

/**
 * A banner of another ad network, sized and loaded for one ad unit; its events reach a
 * {@link BaseLoader.Callback}.
 */
public interface BannerAd {

    void setListener(BaseLoader.Callback listener, Runnable onLoadedAction);

    void configure(String adUnitId, int width, int height);

    View getView();

    void destroy();

    void loadAd();
}
