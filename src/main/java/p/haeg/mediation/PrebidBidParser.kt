/*
 * Finds a Prebid bid in a server response and records its creative id and markup.
 * processBidResponse fetches the raw response for the ad view, and processSeatBids walks each
 * seatbid's bid array. findMatchingBid picks the first bid that matches the uuid, or the first
 * with full targeting when the uuid is blank. logBidItem then stores crid and passes adm to
 * parseData. Fetching is skipped only when dataType is known and referenceId is non-blank.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

abstract class PrebidBidParser(adnetworkParams: AdSession) :
    BiddingSettings(adnetworkParams) {

    fun processBidResponse(adView: WeakReference<Any>, uuid: String) {
        if (AppUtils.classExists("org.prebid.mobile.rendering.networking.BaseNetworkTask")
            && (dataType == AdDataType.UNKNOWN || referenceId.isBlank())
        ) {
            val responseString = fetchPrebidResponse(adView)
            responseString?.let {
                // A response string that is not valid JSON makes the JSONObject constructor throw,
                // and nothing in this method catches it.
                processSeatBids(JSONObject(responseString), uuid)
            }
        }
    }

    fun processSeatBids(jsonObject: JSONObject, uuid: String) {
        val seatBids = jsonObject.optJSONArray("seatbid") ?: return
        repeat(seatBids.length()) { index ->
            val bidObject = seatBids.optJSONObject(index)
            // A seatbid entry with no "bid" array ends the whole scan, not just that entry.
            val bidArray = bidObject.optJSONArray("bid") ?: return
            if (findMatchingBid(bidArray, uuid = uuid) != null) {
                // The scan stops at the first seat that yields a match.
                return
            }
        }
    }

    fun findMatchingBid(bidArray: JSONArray, uuid: String): JSONObject? {
        repeat(bidArray.length()) { i ->
            val bidItem = bidArray.optJSONObject(i) ?: return@repeat
            val ext = bidItem.optJSONObject("ext")
            val prebid = ext?.optJSONObject("prebid")
            val targeting = prebid?.optJSONObject("targeting")

            // With a blank uuid, the first bid whose hb_pb, hb_bidder and hb_cache_id are all
            // non-blank is accepted.
            if (uuid.isBlank() && hasPrebidTargeting(targeting)) {
                return logBidItem(bidItem)
            }

            // For example, an hb_cache_id_local of "Prebid_abc" becomes "abc", so the uuid "abc"
            // matches. optString yields "" for missing keys, and the isNotBlank guard keeps a
            // blank uuid from matching those.
            val prebidUUID = targeting?.optString("hb_cache_id_local")?.removePrefix("Prebid_")
            val hbCacheId = targeting?.optString("hb_cache_id")
            val hbUuid = targeting?.optString("hb_uuid")
            if (uuid.isNotBlank() && (uuid == prebidUUID || uuid == hbCacheId || uuid == hbUuid)) {
                return logBidItem(bidItem)
            }
        }
        return null
    }

    fun logBidItem(bidItem: JSONObject): JSONObject {
        // A missing crid gives "", which leaves referenceId blank, so processBidResponse will
        // fetch again.
        referenceId = bidItem.optString("crid")
        parseData(bidItem.optString("adm"))
        return bidItem
    }

    fun hasPrebidTargeting(targeting: JSONObject?): Boolean {
        if (targeting == null) return false
        return try {
            val hbPb = targeting.optString("hb_pb")
            val hbBidder = targeting.optString("hb_bidder")
            val hbCacheId = targeting.optString("hb_cache_id")
            hbPb.isNotBlank() && hbBidder.isNotBlank() && hbCacheId.isNotBlank()
        } catch (e: Exception) {
            e.sendLog()
            false
        }
    }
}
