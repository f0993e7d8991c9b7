package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Picks the rewarded adapter based on the payload extracted from the loaded ad.
 */
class RewardedCallbackFactory {
    /**
     * Payload extraction reads the original loaded ad before it is replaced. The caller's session
     * then holds the extractor instead of the raw ad.
     */
    fun createRewardedAdapter(adNetworkParams: AdSession): AdListener2 {
        val adPayloadExtractor = AdPayloadExtractor(AdFormat.REWARDED)
        adPayloadExtractor.extractData(WeakReference<Any>(adNetworkParams.loadedAd))
        adNetworkParams.loadedAd = adPayloadExtractor
        // Video payloads get the first adapter; everything else gets the second.
        return if (adPayloadExtractor.isVideo) {
            VungleRewardedAdapter(adNetworkParams)
        } else {
            VungleRewardedAdapter2(adNetworkParams)
        }
    }
}
