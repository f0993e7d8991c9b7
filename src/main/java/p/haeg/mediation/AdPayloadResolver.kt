/*
 * Gets a prebid object from a session's InAppBidding, keyed by the mediator data's format and
 * placement name; a null session, bidding or mediator data gives null.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

internal object AdPayloadResolver {

    fun getPrebidObjectFromParams(adNetworkParams: AdSession?): Any? {
        return adNetworkParams?.let { getPrebidObject(it.inAppBidding, it.mediatorData) }
    }

    fun getPrebidObject(inAppBidding: InAppBidding?, mediatorExtraData: AdPayload2?): Any? {
        return if (inAppBidding != null && mediatorExtraData != null) {
            inAppBidding.getPrebidObject(mediatorExtraData.format, mediatorExtraData.placementName)
        } else null
    }
}
