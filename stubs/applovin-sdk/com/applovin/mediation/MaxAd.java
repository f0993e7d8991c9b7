// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the ad-quality code calls; it loads no ad.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    MaxNativeAd getNativeAd();
    String getAdUnitId();
    String getDspName();
    String getDspId();
    String getNetworkName();
    String getNetworkPlacement();
    String getPlacement();
    double getRevenue();
    String getRevenuePrecision();
    String getAdReviewCreativeId();
    String getCreativeId();
    AppLovinSdkUtils.Size getSize();
    MaxAdWaterfallInfo getWaterfall();
}
