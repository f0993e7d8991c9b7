/*
 * Connects a loaded Yandex interstitial to the shared adapter base. The Yandex config is read from
 * AdSdkRegistry, and the ad plus its payload are wrapped in an ExtractedAdWrapper whose data
 * holder is a YandexInterstitialJsonData. Content and JSON lookups read that holder. Display first
 * dispatches an ad event and then an activity event once an Activity has been found. The companion
 * builds the network details before the instance exists, because the parent constructor needs
 * them.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Interstitial adapter for the Yandex SDK: wraps the loaded ad together with the Yandex
 * data fetcher and reports display events.
 */

class YandexInterstitialAdapter2(
    adNetworkParams: AdSession,
) : AdNetworkAdapterBase(adNetworkParams, createAdNetworkDetails(adNetworkParams)) {

    private var yandexAdapter: YandexAdConfig? = null

    init {
        // Runs before createAdInstance, so yandexAdapter is already set if createAd runs during
        // that call.
        loadYandexAdapter()
        createAdInstance(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            null,
        )
    }

    override fun createAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // With no view or no payload, adCallback is left unset, and the methods that use it with
        // !! would throw.
        if (adView == null) return
        mediatorExtraData ?: return

        adCallback = ExtractedAdWrapper(
            adView,
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            YandexInterstitialJsonData(yandexAdapter)
        )
    }

    override fun getAdContent(view: Any?, adContent: String?): Any? {
        // The view is held through a WeakReference, so the data holder does not keep it from being
        // garbage collected.
        adCallback!!.getAdDataHolder()?.setViewRef(WeakReference(view))
        return adCallback!!.getAdDataHolder()?.getData()
    }

    private fun loadYandexAdapter() {
        yandexAdapter = AdSdkRegistry.adapter(
            AdSdk.YANDEX,
            AdFormat.INTERSTITIAL
        ) as? YandexAdConfig
    }

    override fun onAdDisplayed(view: Any?) {
        setBindings(adParams.mediatorData.adRefObject)
        adEventDispatcher.dispatchEvent(AdEvent.ON_AD_DISPLAYED, view)
        // A view that is an Activity is used as is. Any other view falls back to the current
        // activity from ActivityProvider, which may be null.
        val activity: Activity? = if (view is Activity) {
            view
        } else {
            ActivityProvider.getCurrentActivity()
        }
        adCallback!!.attachActivity(activity)
        adEventDispatcher.dispatchEvent(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    /**
     * Re-reads the Yandex config after the base reset, so a changed registry entry takes effect.
     */
    override fun reset() {
        super.reset()
        loadYandexAdapter()
    }

    override fun getAdView(view: Any?): Any? {
        return null
    }

    /**
     * Returns null unless the holder's data is a JSONObject.
     */
    override fun getAdJson(data: Any?): JSONObject? {
        return adCallback?.getAdDataHolder()?.getData() as? JSONObject
    }

    companion object {
        /**
         * Lists the Yandex AdActivity class name as the activity to track. The mediator SDK and
         * placement name come from the session's mediator data.
         */
        fun createAdNetworkDetails(
            adNetworkParams: AdSession
        ): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.YANDEX,
                    listOf("com.yandex.mobile.ads.common.AdActivity"),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorData.sdk,
                    adNetworkParams.mediatorData.placementName,
                    null
                )
            )
        }
    }
}
