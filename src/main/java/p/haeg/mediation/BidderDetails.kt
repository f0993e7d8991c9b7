/*
 * Holds a bidder UUID and its InAppBiddingAdapter for callers to read; as a factory, its create
 * method always returns null.
 */
package p.haeg.mediation

class BidderDetails(
    private val detailsTypeChooser: InAppBiddingAdapter,
    private val bidderUUID: String
) : AdFactory2 {
    override fun create(adNetworkParams: AdSession): AdNetwork? {
        return null
    }

    fun getBidderUUID(): String {
        return bidderUUID
    }

    fun getDetailsTypeChooser(): InAppBiddingAdapter {
        return detailsTypeChooser
    }
}
