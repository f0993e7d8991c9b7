// Stand-in for Google Mobile Ads' Ad Manager banner view (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
