package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BigoAdWrapper(
    ad: Any,
    val adFormat: AdFormat,
    val mediatorExtraData: MediatorExtraData,
    override val extractor: AdDataProcessor<Any?>,
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        // Held weakly, so this wrapper alone does not keep the ad alive.
        adViewRef = WeakReference(ad)
    }

    /**
     * The key is the extractor's content no matter which object is passed.
     */
    override fun getSearchKey(objectToSearch: Any?): String = extractor.content

    override fun destroyAd() {
        extractor.destroy()
    }

    override val adResponse: AdEventListener
        get() = extractor.adResponse
    override val adName: String
        get() = extractor.adName
    override val adSdk: AdSdk
        get() = AdSdk.BIGO_ADS
    override val description: String
        get() = ""
    override val adType: AdMediaType
        get() = extractor.adType
    override val adUnitId: String
        get() = mediatorExtraData.placementName
    override val loadId: String
        get() = mediatorExtraData.loadId
    /**
     * Null when the reference object is not a ViewGroup.
     */
    override val adViewGroup: ViewGroup?
        get() = mediatorExtraData.adRefObject as? ViewGroup

    override fun getUnitName(): String = extractor.unitName

    override fun getBidInfo(): AdSize {
        return mediatorExtraData.getSizeOrDefault(adFormat)
    }

    override val sdkConfig: AdSdk
        get() = mediatorExtraData.mediationSdk

    override fun onAdLoaded(data: Any?) {
        // The extractor gets the weak reference, not the data argument, and nothing runs once the
        // reference is cleared.
        adViewRef?.let { extractor.onAdLoaded(it) }
    }

    /**
     * After release adViewRef is null, so later onAdLoaded calls do nothing.
     */
    override fun releaseResources() {
        super.releaseResources()
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.clear()
        extractor.releaseResources()
    }
}
