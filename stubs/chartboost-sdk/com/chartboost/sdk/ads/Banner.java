// Stand-in for the Chartboost SDK's banner view (com.chartboost.sdk.ads.Banner), not served here: the ad-quality SDK finds it by class; it loads no ad.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout implements Ad {
    public Banner(Context context) {
        super(context);
    }
}
