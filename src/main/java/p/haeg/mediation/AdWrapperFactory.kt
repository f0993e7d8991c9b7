/*
 * Chooses the rewarded adapter for a BidMachine session. When the registry holds a
 * BidMachineConfig, a probe adapter extracts data from the loaded ad and is set as the session's
 * ad view. Its isVast answer then picks BidMachineRewardedAdapter; otherwise
 * RewardedBidMachineAdapter is returned.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdWrapperFactory {
    fun createAdapter(adNetworkParams: AdSession): AdNetwork {
        val config = AdSdkRegistry.getInstance()
            .getConfig(
                AdSdk.BID_MACHINE,
                AdFormat.REWARDED
            )

        return if (config is BidMachineConfig) {
            BidMachineAdapter(AdFormat.REWARDED, config).also {
                it.extractData(WeakReference(adNetworkParams.getLoadedAd()))
                adNetworkParams.setAdView(it)
            }.let { bidMachineAdapter ->
                if (bidMachineAdapter.isVast()) {
                    BidMachineRewardedAdapter(adNetworkParams)
                } else {
                    RewardedBidMachineAdapter(adNetworkParams)
                }
            }
        } else {
            RewardedBidMachineAdapter(adNetworkParams)
        }
    }
}
