package p.haeg.mediation

import com.google.android.gms.ads.ResponseInfo

/**
 * What the Google wrappers note of a loaded ad before the router picks its verifier: the loaded ad
 * goes on the ad's [AdPayload2] (its verifier reads it there), and in debug mode the response
 * (which adapter served it, which adapters were tried) and the serving network are logged.
 */
object AdInfoLogger {
    @JvmStatic
    fun logResponseInfo(responseInfo: ResponseInfo?, data: AdPayload2) {
        if (responseInfo == null || !AppHarbrManager.isDebug()) return
        val tried = responseInfo.adapterResponses.joinToString {
            it.adapterClassName + if (it.adError != null) " (failed)" else ""
        }
        ErrorLogger.logInfo(
            "Ad response for ${data.placementName}: served by ${responseInfo.mediationAdapterClassName}; adapters: $tried"
        )
    }

    /** [ad] is the loaded ad (or the view that shows it); [network] the adapter class that served it. */
    @JvmStatic
    fun logAdInfo(ad: Any?, data: AdPayload2, network: String?) {
        data.setAdObject(ad)
        if (AppHarbrManager.isDebug()) {
            ErrorLogger.logInfo("${data.getFormat()} ad loaded for ${data.placementName} through $network")
        }
    }

    @JvmStatic
    fun logAdView(adView: Any?, data: AdPayload2, network: String?) = logAdInfo(adView, data, network)

    @JvmStatic
    fun logAdDetails(ad: Any?, data: AdPayload2, network: String?) = logAdInfo(ad, data, network)
}
