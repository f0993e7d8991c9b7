package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding

/**
 * Where the router looks first for an ad of a custom mediation ([AdSession.isCustomAdapter]): an
 * adapter made for the custom mediation itself. No such adapter is integrated (a custom mediation
 * runs in debug builds only, see [CustomMediationAdapter]), so both lookups give null and the ad
 * goes to the adapter of the network that served it, as the router's switch picks it.
 */
object CustomAdNetworkResolver {

    fun resolveAdNetwork(adFormat: AdFormat, adNetworkParams: AdSession): AdNetwork? = null

    fun resolveNativeAdapter(
        mediatorExtraData: AdPayload2,
        adObject: Any?,
        inAppBidding: InAppBidding?,
        adNetworkDescription: String,
        nativeType: VastType,
    ): AdAdapterController? = null
}
