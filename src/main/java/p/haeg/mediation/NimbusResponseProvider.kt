/*
 * Looks up a Nimbus bid response in in-app bidding data. Both getNimbusResponse overloads unwrap
 * their arguments down to fetchNimbusResponse. That method asks InAppBidding for the object keyed
 * by ad format and placement name and keeps it only if it is a NimbusResponse. A null input, an
 * absent Nimbus SDK or an object of another type gives null.
 */
package p.haeg.mediation

import com.adsbynimbus.request.NimbusResponse
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

internal object NimbusResponseProvider {

    fun getNimbusResponse(
        inAppBidding: InAppBidding?,
        mediatorExtraData: MediatorExtraData?
    ): NimbusResponse? {
        // The extra data's format and placementName serve as the lookup key.
        return mediatorExtraData?.run {
            fetchNimbusResponse(
                inAppBidding = inAppBidding,
                adFormat = format,
                mediationAdUnitId = placementName
            )
        }
    }

    fun getNimbusResponse(adNetworkParams: AdNetworkParams?): NimbusResponse? {
        return adNetworkParams?.run {
            getNimbusResponse(
                inAppBidding = inAppBidding,
                mediatorExtraData = mediatorExtraData
            )
        }
    }

    fun fetchNimbusResponse(
        inAppBidding: InAppBidding?,
        adFormat: AdFormat?,
        mediationAdUnitId: String?
    ): NimbusResponse? {
        // The class check keeps the NimbusResponse cast from running when the Nimbus SDK is not
        // present.
        return if (AppUtils.classExists("com.adsbynimbus.request.NimbusResponse")) {
            inAppBidding?.getNimbusObject(adFormat, mediationAdUnitId) as? NimbusResponse
        } else {
            null
        }
    }
}
