/*
 * Finds a Prebid response id on a loaded ad view and passes it to parseBidResponse. Under MAX
 * mediation it is read from MAX's extra key, and for any other SDK from the Prebid bundle.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class AdResponseIdResolver(
    adSession: AdSession
) : AbstractPrebidResponseParser(adSession) {

    override fun extractData(adView: WeakReference<Any>) {
        try {
            // Once dataType is no longer UNKNOWN, later calls return at once, so parsing happens
            // only while the type is still unknown.
            if (dataType != AdDataType.UNKNOWN) return

            val view = adView.get() ?: return

            val responseId = when (adNetworkParams.mediatorData.sdk) {
                AdSdk.MAX -> getFirstPairValue(view, "PrebidMaxMediationAdapterExtraResponseId")
                else -> getPrebidBundleString(view, "PrebidBannerAdapterExtraId")
            } ?: return

            parseBidResponse(
                adView = adView,
                uuid = responseId
            )
        } catch (e: Exception) {
            // failures while reading the response id are ignored
        }
    }
}
