// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads): only the members the ad-quality code calls; it loads no ad.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }
}
