/*
 * Runs the inherited bid-response parsing for one bidder UUID against the ad view, ignoring any
 * Exception it throws.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

internal class BidderAdTracker(
    adnetworkParams: AdSession,
    private val bidderUUID: String
) : PrebidBidParser(adnetworkParams) {

    override fun extractData(adView: WeakReference<Any>) {
        try {
            processBidResponse(adView, bidderUUID)
        } catch (e: Exception) {
            //do nothing
        }
    }
}
