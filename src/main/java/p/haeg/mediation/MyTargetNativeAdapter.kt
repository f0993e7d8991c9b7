/*
 * Feeds a myTarget native ad into the ad controller flow: prepareAd routes an AdPayload2 keyed by
 * the ad's source through AdNetworkRouter and, on success, copies the JSON parser and callback
 * from the handle. buildAdRequest pairs that source with the callback's data holder.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.nativeads.NativeAd
import org.json.JSONObject

internal class MyTargetNativeAdapter(
    mediationParams: MediationParams,
) : AdControllerBase<NativeAd>(mediationParams, null) {

    override fun getAdUnitId(): Nothing? = null

    override fun prepareAd(data: NativeAd) {
        val innerUuid = data.sourceOf()

        adRequest = AdNetworkRouter.resolveAdNetwork(createAdController(data, AdPayload2(AdSdk.MYTARGET, data, AdFormat.NATIVE, innerUuid).apply {
            instanceId = innerUuid
        }, "MyTargetMediationAdapter"))
        // When no request was resolved, the parser and callback keep their earlier values.
        if (isRequestMissing(adRequest, "MyTargetMediationAdapter")) {
            return
        }
        adRequest?.getAdHandle()?.let { handle ->
            jsonParser = handle.jsonParser
            adCallback = handle.adCallback
        }

    }

    private fun NativeAd?.sourceOf(): String {
        // A null ad or null source yields an empty string, so callers always get a non-null
        // source.
        return this?.adSource ?: ""
    }

    override fun buildAdRequest(data: NativeAd, adMeta: JSONObject?): AdConfig? {
        return AdConfig(data.sourceOf(), adCallback.getDataHolder())
    }

}
