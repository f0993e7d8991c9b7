/*
 * Gets the bid for an AdSession from NimbusResponseProvider, records its creative ID and media
 * type, and sorts its markup into VAST or MRAID. extractData fetches and parses only while
 * markupType is UNKNOWN, so the first markup kept stays for the life of the instance. getData
 * always returns null; the getters expose the parsed state.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

class InAppBiddingDataExtractor(private val params: AdSession) :
    AdDataHolder<InAppBidding> {

    private var mraidMarkup: String? = null
    private var vastMarkup: String? = null
    private var adType: AdMediaType = AdMediaType.UNKNOWN
    private var markupType:AdDataType = AdDataType.UNKNOWN
    private var creativeId: String = ""

    /**
     * Processes a markup string delivered via bid (where reflection is not applicable).
     */
    fun parseMarkup(data: String?) {
        // A null markup leaves markupType UNKNOWN, so the next extractData call fetches again.
        if (data == null) return
        try {
            // Text starting with "<?xml" counts as VAST. Anything else is taken as MRAID and also
            // sets adType to MRAID, replacing the type that fetchBidMarkup set.
            if (data.startsWith("<?xml")) {
                markupType = AdDataType.VAST
                vastMarkup = data
            } else {
                markupType = AdDataType.MRAID
                mraidMarkup = data
                adType = AdMediaType.MRAID
            }
        } catch (e: Exception) {
        }
    }

    override fun extractData(inAppBiddingWeakRef: WeakReference<InAppBidding>) {
        if (markupType==AdDataType.UNKNOWN) {
            parseMarkup(fetchBidMarkup())
        }
    }

    fun fetchBidMarkup(): String? {
        val nimbusResponse = NimbusResponseProvider.getNimbusResponse(params)
        nimbusResponse?.bid?.let { bid ->
            bid.crid?.let {
                val i = it.indexOf("<crid>", startIndex = 0, ignoreCase = false)
                // When "<crid>" occurs, the text from that tag to the end is kept, so "x<crid>7"
                // becomes "<crid>7". Otherwise the whole crid is kept.
                creativeId = if (i >= 0) it.substring(startIndex = i, endIndex = it.length) else it
            }
            // Any bid type other than "video" is NORMAL. adType is set before the markup is
            // returned, even when the markup is null.
            adType = if (bid.type == "video") {
                AdMediaType.VIDEO
            } else {
                AdMediaType.NORMAL
            }
            return bid.markup
        }
        return null
    }

    override fun getData(): Void? = null

    fun getMraidMarkup(): String?=mraidMarkup

    fun getVastMarkup(): String?=vastMarkup

    fun isVast(): Boolean = markupType==AdDataType.VAST

    fun getAdType(): AdMediaType=adType

    fun getCreativeId(): String=creativeId
}
