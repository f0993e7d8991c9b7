/*
 * Parses a Prebid bid response from the weakly held ad view with an empty second argument, and
 * discards any Exception that the parsing throws.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class WeakViewAdLoader(adNetworkParams: AdSession) : PrebidBidParser(adNetworkParams) {

    override fun extractData(adView: WeakReference<Any>) {
        try {
            processBidResponse(adView, "")
        } catch (e: Exception) {
            // Failures while processing are ignored
        }
    }
}
