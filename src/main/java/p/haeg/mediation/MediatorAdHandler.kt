/*
 * Wraps a MyTarget ad object for the verification engine. Most getters forward either to the
 * MyTargetAdData extractor or to MediatorExtraData, and the network SDK is always MYTARGET.
 * onAdLoaded hands the held ad reference to the extractor, and this is what fills the creative ID,
 * markup and media type the extractor reports. releaseResources clears both the extractor and the
 * extra data.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class MediatorAdHandler(
    adObject: Any,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private var extractor: MyTargetAdData,
) : AbstractAdViewHolder(), AdResponseProvider {

    override fun getLabel(): String? = null

    override fun getDescription(): String? = null

    /**
     * adViewRef is set here, so onAdLoaded always has a reference to pass; the ad itself is held
     * only weakly.
     */
    init {
        adViewRef = WeakReference(adObject)
    }

    override fun getDataHolder(): AdDataHolder<*> {
        return extractor
    }

    /**
     * Ignores objectToSearch and returns the extractor's creative ID, unlike getCreativeId, which
     * reads it from the extra data.
     */
    override fun extractData(objectToSearch: Any?): String {
        return extractor.getCreativeId()
    }

    override fun reset() {
        extractor.release()
    }

    override fun getAdResponse(): VastType? {
        return extractor.getAdFormatType()
    }

    override fun getTitle(): String? {
        return extractor.getMarkup()
    }

    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.MYTARGET
    }

    override fun getAdType(): AdMediaType {
        return extractor.getMediaType()
    }

    override fun getAdUnitId(): String {
        return mediatorExtraData.placementName
    }

    override fun getCreativeId(): String? {
        return mediatorExtraData.creativeId
    }

    override fun getAdViewGroup(): ViewGroup? {
        // Null when the referenced ad object is not a ViewGroup.
        return mediatorExtraData.getAdRefObject() as? ViewGroup
    }

    override fun getAdSize(): AdSize2 {
        return mediatorExtraData.getSizeOrDefault(adFormat)
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData.getSdk()
    }

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let {
            extractor.extractData(it)
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        extractor.clearData()
        mediatorExtraData.clear()
    }
}
