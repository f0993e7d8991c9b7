/*
 * Reads a Prebid extra response id from the ad object and passes it to parseBidResponse. MAX
 * mediation reads it with one pair key, and other mediators read it from a bundle string. Any
 * exception is swallowed.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

class PrebidExtraIdResolver2(adNetworkParams: AdSession): AbstractPrebidResponseParser(adNetworkParams) {

    override fun extractData(adView: WeakReference<Any>) {
        try {
            // Once dataType is no longer UNKNOWN, later calls return without reparsing.
            if (dataType != AdDataType.UNKNOWN) return
            val extraResponseId: String? = adView.get()?.let { view ->
                when (adNetworkParams.mediatorData.sdk) {
                    AdSdk.MAX -> {
                        getFirstPairValue(view, "PrebidMaxMediationAdapterExtraResponseId")
                    }
                    else -> {
                        getPrebidBundleString(view, "PrebidRewardedAdapterExtraId")
                    }
                }
            }
            extraResponseId?.let { parseBidResponse(adView as WeakReference<Any?>, it) }
        } catch (_: Exception) { }
    }

}
