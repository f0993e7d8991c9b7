// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the ad-quality code calls; it loads no ad.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MaxAdView extends RelativeLayout {
    public MaxAdView(Context context) {
        super(context);
    }
}
