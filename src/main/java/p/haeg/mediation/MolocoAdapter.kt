package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class MolocoAdapter(
    ad: Any?,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private val extractor: AdDataProcessor<Any>
) : AbstractAdViewHolder(), AdResponseProvider {

    init {
        // Only a weak reference is kept. Once releaseResources runs, adViewRef is null and
        // onAdLoaded passes nothing.
        adViewRef = WeakReference(ad)
    }

    override fun createDetails(): Details {
        return Details(adFormat)
    }

    override fun getAdResponse(): AdContent<Any> {
        return extractor
    }

    override fun getAdResponseType(): AdResponseType {
        return extractor.getResponseType()
    }

    override fun getStringData(): String? {
        return extractor.getData() as? String
    }

    override fun onAdLoaded(data: Any?) {
        adViewRef?.let {
            extractor.setAdReference(it)
        }
    }


    override fun getSdkType(): AdSdk {
        return AdSdk.MOLOCO
    }

    override fun getMediatorSdk(): AdSdk {
        return mediatorExtraData.getMediatorSdk()
    }

    override fun getPlaceholderName(): String {
        return ""
    }

    override fun getAdType(): AdMediaType {
        return extractor.getAdType()
    }

    override fun releaseExtractor() {
        extractor.release()
    }

    override fun getAdIdOrFallback(objectToSearch: Any?): String {
        // An empty extractor id falls back to the mediator's id, then to an empty string.
        return extractor.getAdId().ifEmpty {
            mediatorExtraData.getAdId(getMediatorSdk(), getSdkType()) ?: ""
        }
    }

    override fun getAdUnitId(): String? {
        return mediatorExtraData.getAdUnitId()
    }

    override fun getPlacement(): String? {
        return mediatorExtraData.getPlacement()
    }

    override fun getAdViewGroup(): ViewGroup? {
        return mediatorExtraData.getAdView() as? ViewGroup
    }

    override fun getStringDataOrNull(): String? {
        return extractor.getData() as? String
    }

    /**
     * The reference is cleared before mediator data is released and the extractor destroyed.
     * releaseExtractor calls release only.
     */
    override fun releaseResources() {
        adViewRef?.clear()
        adViewRef = null
        mediatorExtraData.release()
        extractor.destroy()
    }

}
