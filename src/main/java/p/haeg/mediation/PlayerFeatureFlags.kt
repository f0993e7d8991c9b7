/*
 * Decides whether ads may be muted and, when they may, mutes Google Mobile Ads and AppLovin.
 * Muting needs both the SDK configuration's shouldMuteAds and the app setting isMuteAdsEnabled to
 * be true.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.engine.AppHarbr
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds

object PlayerFeatureFlags {

    @JvmStatic
    fun isAdMuteAllowed(): Boolean {
        val config: AHSdkConfiguration? = AppHarbrManager.sdkConfiguration

        // Until an SDK configuration exists, muting is not allowed.
        if (config == null) return false

        val isEndpointEnabled = config.shouldMuteAds()

        return isEndpointEnabled && AppConfigHolder.instance.isMuteAdsEnabled()
    }

    @JvmStatic
    fun muteAds() {
        if (!isAdMuteAllowed()) {
            return
        }

        // Each SDK is touched only if its classes are present. An exception is swallowed, so if
        // AppLovin fails, Google Mobile Ads stays muted.
        try {
            if (AppUtils.classExists("com.google.android.gms.ads.MobileAds")) {
                MobileAds.setAppMuted(true)
            }
            if (AppUtils.classExists("com.applovin.sdk.AppLovinSdk") && AppUtils.classExists("com.applovin.sdk.AppLovinSdkSettings")) {
                AppLovinSdk.getInstance(AppHarbr.getContext()).settings.isMuted = true
            }
        } catch (e: Exception) {
            /* muting is best-effort */
        }
    }
}
