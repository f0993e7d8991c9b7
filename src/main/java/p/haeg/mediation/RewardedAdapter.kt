/*
 * Supplies the rewarded ad object: for ADMOB, GAM and MAX, the loaded ad is wrapped through
 * BidMachineAdFactory with the REWARDED format, while other mediation SDKs pass the loaded ad
 * through unchanged. No controller is created, and params exposes the narrower AdNetworkParams
 * type.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun createAdInstance(): AdNetwork {
        val adDetectionDetails = adNetworkParams
        return AdWrapperFactory().createAdapter(adDetectionDetails)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    override fun createAdObject(): Any? {
        return when (adNetworkParams.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                BidMachineAdFactory.createBidMachineAd(
                    AdFormat.REWARDED,
                    adNetworkParams.loadedAd
                )
            }

            else -> {
                adNetworkParams.loadedAd
            }
        }
    }

    override val params: AdNetworkParams get() = adNetworkParams
}
