package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.appharbr.sdk.engine.AdSdk

/**
 * The AppLovin full-screen verifiers' adapter reader (their callers also name it `PlayerTracker`,
 * `RewardedPlayerHelper`, `VastTracker`): when the mediator data has no creative id yet, the string
 * at the adapter details' key (the config's "adap"/"rm" section) in the mediator's ad is taken as it.
 */
class AppLovinDataLoader(private val sdk: AdSdk) {

    fun loadData(details: RefStringConfigAdNetworksDetails?, mediatorData: AdPayload2) {
        val key = details?.key ?: return
        if (mediatorData.hasCreativeId()) return
        AdDataProvider.findString(mediatorData.adRefObject, key, details.getActualMd(sdk, mediatorData.format))
            ?.value?.let { mediatorData.setCreativeId(it) }
    }
}
