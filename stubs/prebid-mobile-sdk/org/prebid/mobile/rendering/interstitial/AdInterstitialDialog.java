// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.rendering.interstitial;

import android.content.Context;

public class AdInterstitialDialog extends AdBaseDialog {
    public AdInterstitialDialog(Context context) {
        super(context);
    }
}
