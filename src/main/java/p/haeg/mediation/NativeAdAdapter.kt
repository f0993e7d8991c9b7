/*
 * Supplies the pieces of a native ad session: an ad object, no network handler, and a controller
 * that pairs a BidMachine native extractor with a BidMachineAd2 built over adObject.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class NativeAdAdapter(override val params: AdSession) : AdInstanceHolder() {

    override fun createAdHandle(): AdAdapterController =
        AdAdapterController(
            BidMachineNativeExtractor(),
            BidMachineAd2(
                adObject, AdFormat.NATIVE, params.getMediatorData(),
                AdRequestOptions()
            )
        )

    override fun createAdInstance(): AdNetworkHandler? = null

    /**
     * For ADMOB, GAM and MAX mediation, BidMachineAdFactory wraps the session's ad as a native ad;
     * any other SDK gets the session's ad unchanged.
     */
    override fun createAdObject(): Any? {
        return when (params.getMediatorData().getAdSdk()) {
            AdSdk.ADMOB -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.NATIVE,
                params.getAd()
            )

            AdSdk.GAM -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.NATIVE,
                params.getAd()
            )

            AdSdk.MAX -> BidMachineAdFactory.createBidMachineAd(
                AdFormat.NATIVE,
                params.getAd()
            )

            else -> params.getAd()
        }
    }
}
