/*
 * Finds a Prebid response id on the ad object, from the MAX extra-response pair under MAX
 * mediation or from the interstitial bundle otherwise, and passes it to parseBidResponse.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class PrebidExtraIdResolver(adNetworkParams: AdNetworkParams) : AbstractPrebidResponseParser(adNetworkParams) {
    
    override fun extractData(adView: WeakReference<Any>) {
        try {
            // Once a data type is known, later calls do nothing.
            if(dataType != AdDataType.UNKNOWN) return

            val strVal: String? = adView.get()?.let { adObject ->
                when (adNetworkParams.mediatorData.sdk) {
                    AdSdk.MAX -> { getFirstPairValue(adObject, "PrebidMaxMediationAdapterExtraResponseId") }
                    else -> { getPrebidBundleString(adObject, "PrebidInterstitialAdapterExtraId")}
                }
            }

            strVal?.run { parseBidResponse(adView as WeakReference<Any?>, this) }
        } catch (e: Exception) {
        }
    }
}
