/*
 * Picks a banner handler. It wraps the session's loaded ad in YandexBannerAdData, then makes that
 * wrapper the session's loaded ad. It then creates the MRAID or non-MRAID network depending on the
 * wrapper's isMraid.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexAdFactory {

    fun createAdapter(adNetworkParams: AdSession): AdNetworkHandler {
        val sdkConfig = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexConfig

        val adapter = YandexBannerAdData(
            sdkConfig = sdkConfig
        ).apply {
            // Binding happens before setLoadedAd, so the wrapper holds the original ad rather than
            // itself.
            bindAdView(WeakReference(adNetworkParams.loadedAd))
            adNetworkParams.setLoadedAd(this@apply)
        }

        return if (adapter.isMraid) {
            YandexBannerAdNetwork(adNetworkParams)
        } else {
            YandexNonMraidBannerAdNetwork(adNetworkParams)
        }
    }
}
