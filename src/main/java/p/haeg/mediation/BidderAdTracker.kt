/*
 * Bidder adapter that hands a weakly held ad view and its bidder UUID to the shared bidder
 * handling.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

internal class BidderAdTracker(
    adnetworkParams: AdSession,
    private val bidderUUID: String
) : BaseBidderAdapter(adnetworkParams) {

    override fun loadBidderAd(adView: WeakReference<Any?>) {
        // Any Exception is dropped, so the caller gets no failure signal.
        try {
            handleBidderAd(adView, bidderUUID)
        } catch (e: Exception) {
            //do nothing
        }
    }
}
