// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The error every load gets from this stand-in: nothing is served. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
