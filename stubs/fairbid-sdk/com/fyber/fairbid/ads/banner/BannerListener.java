// Stand-in for the FairBid SDK (com.fyber:fairbid-sdk): the app's listener of a banner's events.
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener {
    void onShow(String placementId, ImpressionData impressionData);

    void onLoad(String placementId);

    void onError(String placementId, BannerError error);

    void onClick(String placementId);

    void onRequestStart(String placementId);
}
