/*
 * Adapts BidMachine banner ads. Under AdMob, GAM or MAX mediation the raw ad object goes through
 * BidMachineAdFactory as a banner, and otherwise it is passed through. Each instance is a new
 * BidMachineBannerAdapter over the same params, and no handle is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BannerAdapter2(val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun createAdObject(): Any? {
        return when (params.mediatorExtraData.mediationSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                BidMachineAdFactory.createBidMachineAd(
                    AdFormat.BANNER,
                    params.adObject,
                )
            }

            else -> params.adObject
        }
    }

    override fun createAdInstance(): BidMachineBannerAdapter  {
        return BidMachineBannerAdapter(params)
    }

    override fun createAdHandle(): AdAdapterController? = null

    override val params: AdNetworkParams
        get() = adNetworkParams
}
