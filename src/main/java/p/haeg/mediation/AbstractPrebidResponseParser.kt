/*
 * Extracts a creative id and ad markup from a bid response JSON. parseBidResponse fetches the
 * response only when the Prebid rendering networking class is on the classpath and either the data
 * type is still UNKNOWN or referenceId is blank. parseSeatBids then walks the seat bids, and
 * findMatchingBid handles the first bid whose impid equals the uuid.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

abstract class AbstractPrebidResponseParser(
    adNetworkParams: AdSession
) : BiddingSettings(adNetworkParams) {

    fun parseBidResponse(adView: WeakReference<out Any?>, uuid: String) {

        if (AppUtils.classExists("org.prebid.mobile.rendering.networking.BaseNetworkTask") &&
            ((dataType == AdDataType.UNKNOWN) || (referenceId.isBlank()))
        ) {
            fetchPrebidResponse(adView)
                ?.let { parseSeatBids(JSONObject(it), uuid) }
        }
    }

    fun parseSeatBids(jsonObject: JSONObject, uuid: String) {
        jsonObject.optJSONArray("seatbid")?.let { seatBidArray ->
            val seatBidCount = seatBidArray.length()
            for (i in 0 until seatBidCount) {
                val seatBidObject = seatBidArray.optJSONObject(i)
                // A seat bid without a "bid" array ends the scan, so seat bids after it are not
                // checked.
                val bidArray = seatBidObject.optJSONArray("bid") ?: return
                // Stop at the first seat bid that contains the matching impression
                if (findMatchingBid(bidArray, uuid) != null) return
            }
        }
    }

    fun findMatchingBid(bidArray: JSONArray, uuid: String): JSONObject? {
        for (i in 0 until bidArray.length()) {
            val bidObject = bidArray.optJSONObject(i)
            if (bidObject != null && uuid == bidObject.optString("impid")) {
                // referenceId is set before parseData runs, so the markup parsing already sees the
                // creative id of the matched bid.
                referenceId = bidObject.optString("crid")
                parseData(bidObject.optString("adm"))
                return bidObject
            }
        }
        // Null means no bid in this array carried the uuid, and the caller moves on to the next
        // seat bid.
        return null
    }
}
