/*
 * Forwards the personalized-ads choice to the Unity Ads legacy consent update inside
 * runWithCrashlytics.
 */
package com.garlano.ituner

import com.garlano.coreprovider.ads.networks.unityads.UnityAdsInitializer

internal fun MyApplication.unityAdsConsentChangedOutsideGdpr(allowPersonalizedAds: Boolean) = runWithCrashlytics {
    UnityAdsInitializer.changeLegacyConsent(this, allowPersonalizedAds)
}
