/*
 * Wraps an AppLovin MAX native ad so the mediation layer can read its ids, size and extracted
 * data. The ad is held through a weak reference, which the init block sets before the extractor
 * field is built. The AppLovinDataExtractor is created at construction from the registry's
 * AppLovin native config and the payload's placement id. onAdLoaded passes the loaded ad to the
 * extractor and prepare resets it. After releaseResources drops the reference, payload and
 * extractor, every getter backed by nativeData returns null or an empty string.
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
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        // Weak, so this holder never keeps the ad alive; getMaxAd yields null once it is collected
        // or if it is not a MaxAd.
        adViewRef = WeakReference<Any>(adView)
    }

    /**
     * A null config from the registry passes through the nullable cast in loadSdkNative, but a
     * non-null config of another type would throw here, during construction.
     */
    private var nativeData: AppLovinDataExtractor? = AppLovinDataExtractor(
        loadSdkNative(),
        extraData.sdk,
        AdFormat.NATIVE,
        extraData.getStringOrDefault("placement_id")
    )

    override fun setActivity(activity: Activity?) {

    }

    override fun getCreativeId(): String? {
        return extraData.creativeId
    }

    /**
     * The argument is ignored; the result is "" when there is no extractor, as after
     * releaseResources, or when it has no ad id.
     */
    override fun extractData(any: Any?): String {
        return nativeData?.getAdId().orEmpty()
    }

    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.APPLOVIN
    }

    override fun getMediationSdk(): AdSdk {
        return extraData.sdk
    }

    override fun getLabel(): String? {
        return null
    }

    override fun getDataHolder(): AdDataHolder<Any>? {
        return nativeData
    }

    override fun prepare() {
        nativeData?.reset()
    }

    override fun getAdResponse(): VastType {
        return VastType.NATIVE_AD
    }

    override fun getTitle(): String? {
        // The title is the extractor's event id, not text from the ad, and is null once the
        // extractor is released.
        return nativeData?.getEventId()
    }

    override fun getAdViewGroup(): ViewGroup? = null

    override fun getAdUnitId(): String {
        // Empty string when the ad has been collected or the held object is not a MaxAd.
        return getMaxAd()?.adUnitId ?: ""
    }

    override fun getDescription(): String? {
        return null
    }

    override fun reset() {

    }

    override fun getAdSize(): AdSize2 {
        // Uses the MaxAd's own size when both the ad and its size exist, otherwise the default
        // AdSize2 for the native format.
        return getMaxAd()?.size?.let {
            AdSize2(it.width, it.height)
        } ?: AdSize2(AdFormat.NATIVE)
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
        // A fresh weak reference wraps the ad, so this call gives the extractor no strong hold on
        // it.
        nativeData?.extractData(WeakReference<Any>(any))
    }

    override fun releaseResources() {
        // The reference is cleared before the field is nulled, so any other holder of the same
        // WeakReference also sees it empty.
        adViewRef?.clear()
        adViewRef = null
        extraData.clear()
        nativeData?.clearData()
        nativeData = null
    }
}
