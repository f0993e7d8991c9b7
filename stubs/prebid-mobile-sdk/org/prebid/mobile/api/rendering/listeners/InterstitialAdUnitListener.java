// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.api.rendering.listeners;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.InterstitialAdUnit;

public interface InterstitialAdUnitListener {
    void onAdLoaded(InterstitialAdUnit interstitialAdUnit);

    void onAdDisplayed(InterstitialAdUnit interstitialAdUnit);

    void onAdFailed(InterstitialAdUnit interstitialAdUnit, AdException exception);

    void onAdClicked(InterstitialAdUnit interstitialAdUnit);

    void onAdClosed(InterstitialAdUnit interstitialAdUnit);
}
