// Stand-in for Google Mobile Ads' Ad Manager banner view (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.ResponseInfo;

public final class AdManagerAdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;
    private AdSize adSize;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    /** No ad is ever loaded, so there is no response. */
    public ResponseInfo getResponseInfo() { return null; }
}
