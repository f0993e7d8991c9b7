/*
 * Looks up an Amazon DTBAdResponse for a bid, reading the format and placement name from
 * MediatorExtraData. Both getBidResponse overloads funnel into fetchBidResponse and return null
 * when given null.
 */
package p.haeg.mediation

import com.amazon.device.ads.DTBAdResponse
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

object AmazonBidHelper {

    fun getBidResponse(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): DTBAdResponse? {
        return mediatorExtraData?.let {
            fetchBidResponse(
                inAppBidding, it.format, it.placementName,
            )
        }
    }

    fun getBidResponse(
        adNetworkParams: AdNetworkParams?
    ): DTBAdResponse? {
        return adNetworkParams?.let {
            getBidResponse(
                adNetworkParams.inAppBidding,
                adNetworkParams.mediatorExtraData,
            )
        }
    }

    fun fetchBidResponse(
        inAppBidding: InAppBidding?,
        adFormat: AdFormat?,
        mediationAdUnitId: String?
    ): DTBAdResponse? {
        // The class check guards the cast, so the result is null when that class is missing or the
        // object has another type.
        return if (AppUtils.classExists("com.amazon.device.ads.DTBAdResponse")) {
            inAppBidding?.getAmazonObject(adFormat, mediationAdUnitId) as? DTBAdResponse
        } else null
    }
}
