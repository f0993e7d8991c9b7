/*
 * Wraps an AppLovin MAX native ad so the monitoring layer can ask it for ids, size and content. It
 * reads these from two places: a weakly held ad view, read as a MaxAd, and an
 * AppLovinDataExtractor built at construction from the registry's AppLovin native config and the
 * mediator payload. onAdLoaded hands the loaded object to the extractor, and getAdContent,
 * getEventId and findAdUnitId then read what it gathered. releaseResources clears and nulls both
 * fields and clears the payload, so later queries return null, an empty string or the default
 * native size.
 */
package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import java.lang.ref.WeakReference

internal class ApplovinNativeAd(
    adView: Any?,
    private val extraData: AdPayload
) : NativeAdBase() {

    /**
     * Held weakly so this wrapper does not keep the ad object alive, and nullable so
     * releaseResources can drop it entirely.
     */
    private var adViewRef: WeakReference<Any?>? = WeakReference(adView)

    private var nativeData: AppLovinDataExtractor? = AppLovinDataExtractor(
        loadSdkNative(),
        extraData.sdk,
        AdFormat.NATIVE,
        extraData.getStringOrDefault("placement_id")
    )

    override fun onActivityResumed(activity: Activity) {

    }

    override fun getNetworkUnitId(): String? {
        return extraData.creativeId
    }

    /**
     * The argument is ignored; the id comes from the extractor, or is an empty string once the
     * extractor has been released.
     */
    override fun findAdUnitId(any: Any?): String {
        return nativeData?.adId.orEmpty()
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.APPLOVIN
    }

    override fun getSdk(): AdSdk {
        return extraData.sdk
    }

    override fun getNetworkKey(): String? {
        return null
    }

    override fun getAdContent(): AdDataHolder<Any>? {
        return nativeData
    }

    override fun refreshAdData() {
        nativeData?.refreshData()
    }

    override fun getVastType(): VastType {
        return VastType.NATIVE_AD
    }

    override fun getEventId(): String? {
        return nativeData?.eventId
    }

    override fun getAdViewGroup(): ViewGroup? = null

    /**
     * Unlike findAdUnitId, this reads the unit id straight off the MaxAd, giving an empty string
     * when the view is not a MaxAd or has been collected.
     */
    override fun getAdUnitId(): String {
        return getMaxAd()?.adUnitId ?: ""
    }

    override fun getAdUnitName(): String? {
        return null
    }

    override fun releaseState() {

    }

    /**
     * Uses the MaxAd's own width and height when available, otherwise falls back to the default
     * size for the native format.
     */
    override fun getAdSize(): AdSize {
        return getMaxAd()?.size?.let {
            AdSize(width = it.width, height = it.height)
        } ?: AdSize(AdFormat.NATIVE)
    }

    private fun getMaxAd(): MaxAd? {
        return adViewRef?.get() as? MaxAd
    }

    private fun loadSdkNative(): AdNetworkConfigBase? {
        return AdSdkRegistry.getInstance().getAdapterConfig(
            AdSdk.APPLOVIN, AdFormat.NATIVE
        ) as AdNetworkConfigBase?
    }


    override fun onAdLoaded(any: Any?) {
        nativeData?.bindAd(WeakReference(any))
    }

    override fun releaseResources() {
        adViewRef?.clear()
        adViewRef = null
        extraData.clear()
        nativeData?.clearData()
        nativeData = null
    }
}
