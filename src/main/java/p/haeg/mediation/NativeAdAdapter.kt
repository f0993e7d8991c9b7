package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class NativeAdAdapter(private val params: AdSession) : AdInstanceHolder() {

    /**
     * Built from adObject and the session's mediator data, so it relies on both being set first.
     */
    override fun createAdHandle(): AdAdapterController =
        AdAdapterController(
            BidMachineNativeExtractor(),
            BidMachineAd2(
                adObject, AdFormat.NATIVE, getParams().getMediatorData(),
                AdRequestOptions()
            )
        )

    override fun getParams(): AdSession = params

    /**
     * This adapter has no separate ad instance; the ad object alone is used.
     */
    override fun createAdInstance(): AdNetworkHandler? = null

    override fun createAdObject(): Any {
        // ADMOB, GAM and MAX all get a wrapper from the factory; any other SDK uses the raw ad
        // object as is.
        return when (getParams().getMediatorData().getAdSdk()) {
            AdSdk.ADMOB -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.NATIVE,
                getParams().getAd()
            )

            AdSdk.GAM -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.NATIVE,
                getParams().getAd()
            )

            AdSdk.MAX -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.NATIVE,
                getParams().getAd()
            )

            else -> getParams().getAd()
        }
    }
}
