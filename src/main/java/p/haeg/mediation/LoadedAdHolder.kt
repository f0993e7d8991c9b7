package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The AdColony rewarded ad's holder ([AdColonyRewardedAdapter2]): [MolocoAdapter] on the rewarded
 * format and the AdColony network, over the reader of the ad's metadata ([AdColonyRewardedAdapter],
 * whose data is null: no title or description).
 */
internal class LoadedAdHolder(ad: Any?, mediatorExtraData: MediatorExtraData, extractor: AdDataProcessor<Any>) :
    MolocoAdapter(ad, AdFormat.REWARDED, mediatorExtraData, extractor) {

    override fun getAdNetworkSdk(): AdSdk = AdSdk.ADCOLONY
}
