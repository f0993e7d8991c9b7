/*
 * Chooses a Yandex banner handler by media type. It reads the loaded ad with YandexBannerAdapter3
 * and stores that reader as the session's ad view. It returns YandexBannerAdNetwork for MRAID
 * creatives and YandexBannerAdapter5 for anything else.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexAdFactory {

    fun createAdapter(adNetworkParams: AdSession): AdNetworkHandler {
        val sdkConfig = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexConfig

        // The session keeps this reader as its ad view, where the banner networks read it.
        val adapter = YandexBannerAdapter3(
            sdkConfig ?: YandexConfig(null)
        ).apply {
            extractData(WeakReference<Any>(adNetworkParams.loadedAd))
            adNetworkParams.setAdView(this@apply)
        }

        // The media type is known here because extractData already ran inside apply.
        return if (adapter.getMediaType() == AdMediaType.MRAID) {
            YandexBannerAdNetwork(adNetworkParams)
        } else {
            YandexBannerAdapter5(adNetworkParams)
        }
    }
}
