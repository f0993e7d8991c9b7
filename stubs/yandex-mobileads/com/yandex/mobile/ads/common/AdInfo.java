// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads): only the members the ad-quality code calls; it loads no ad.
package com.yandex.mobile.ads.common;

public class AdInfo {
    private final String adUnitId;

    public AdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
