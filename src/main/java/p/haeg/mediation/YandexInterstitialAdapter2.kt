/*
 * Yandex interstitial adapter built on AdNetworkAdapterBase. The constructor builds its feature
 * details through the companion, loads the Yandex config from AdSdkRegistry, and calls loadAd with
 * the session's loaded ad and mediator data. bindAd stores the view, payload and a
 * YandexInterstitialJsonData in adObject. getAdData and getAdJson read through that object's data
 * holder. onAdDisplayed reports consumption, dispatches display events and attaches an Activity to
 * adObject.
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

    /**
     * Null when the registry entry is not an InterstitialConfig9. It is loaded in the constructor
     * and reloaded in onPrepared.
     */
    private var yandexAdapter: InterstitialConfig9? = null

    init {
        loadYandexAdapter()
        loadAd(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            null,
        )
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // A null view or payload leaves adObject as it was.
        if (adView == null) return
        mediatorExtraData ?: return

        adObject = ExtractedAdWrapper(
            adView,
            AdFormat.INTERSTITIAL,
            mediatorExtraData,
            YandexInterstitialJsonData(yandexAdapter)
        )
    }

    override fun getAdData(view: Any?, adContent: String?): Any? {
        (adObject!!.dataHolder as AdDataHolder<Any?>?)?.extractData(WeakReference(view))
        return adObject!!.dataHolder?.data
    }

    private fun loadYandexAdapter() {
        yandexAdapter = AdSdkRegistry.adapter(
            AdSdk.YANDEX,
            AdFormat.INTERSTITIAL
        ) as? InterstitialConfig9
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // Uses the view itself when it is an Activity, otherwise the current activity, which may
        // be null. adObject must already be set or the next step throws.
        val activity: Activity? = if (view is Activity) {
            view
        } else {
            ActivityProvider.getCurrentActivity()
        }
        adObject!!.setActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    override fun onPrepared() {
        super.onPrepared()
        loadYandexAdapter()
    }

    override fun findAdView(view: Any?): Any? {
        // Always returns null.
        return null
    }

    override fun getAdJson(data: Any?): JSONObject? {
        // Null when there is no holder data or the data is not a JSONObject.
        return adObject?.dataHolder?.data as? JSONObject
    }

    companion object {
        internal fun createAdNetworkDetails(
            adNetworkParams: AdSession
        ): AdAdapterModel {
            // Feature parameters carry the session's event bus and coroutine scope, YANDEX, the
            // Yandex AdActivity class name, the interstitial format, and the mediator's SDK and
            // placement. The last argument is null.
            return AdAdapterModel(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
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
