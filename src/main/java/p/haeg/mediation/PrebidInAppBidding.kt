/*
 * Exposes the given prebid data as an in-app bidding source for every format and ad unit. It
 * returns null for the Amazon and Nimbus objects.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

class PrebidInAppBidding(
    private val prebidData: Any?
) : InAppBidding {

    override fun getAmazonObject(adFormat: AdFormat, mediationAdUnitId: String): Nothing? = null

    override fun getNimbusObject(adFormat: AdFormat, mediationAdUnitId: String): Nothing? = null

    override fun getPrebidObject(adFormat: AdFormat, mediationAdUnitId: String): Any? {
        return prebidData
    }
}
