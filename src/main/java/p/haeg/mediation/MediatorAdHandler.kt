package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MediatorAdHandler(
    adObject: Any,
    private val adFormat: AdFormat,
    private val mediatorExtraData: MediatorExtraData,
    private var extractor: MyTargetAdData,
) : AbstractAdViewHolder(), AdResponseProvider {

    override fun getEmptyData(): Void? = null

    override fun getEmptyInfo(): Void? = null

    /**
     * Only a weak reference to the ad object is held, so the handler does not keep the ad alive.
     */
    init {
        setAdViewRef(WeakReference(adObject))
    }

    override fun getExtractor(): AdDataHolder<*> {
        return extractor
    }

    /**
     * The argument is ignored; the ID always comes from the extractor.
     */
    override fun findAdUnitId(objectToSearch: Any): String {
        return extractor.getCreativeId()
    }

    override fun destroyExtractor() {
        extractor.release()
    }

    override fun getAdResponse(): VastType? {
        return extractor.getAdFormatType()
    }

    override fun getAdUnitName(): String {
        return extractor.getMarkup()
    }

    override fun getSdkType(): AdSdk {
        return AdSdk.MYTARGET
    }

    override fun getAdType(): AdMediaType {
        return extractor.getMediaType()
    }

    /**
     * Unit and media IDs come from the mediator data, not from the extractor.
     */
    override fun getAdUnitId(): String {
        return mediatorExtraData.placementName
    }

    override fun getMediaUnitId(): String {
        return mediatorExtraData.creativeId
    }

    override fun getAdViewGroup(): ViewGroup? {
        // Null when the stored ad reference is not a ViewGroup.
        return mediatorExtraData.getAdRefObject() as? ViewGroup
    }

    override fun getAdFormatConfig(): AdSizeConfig? {
        return mediatorExtraData.getSizeOrDefault(adFormat)
    }

    override fun getMediationSdk(): AdSdk {
        return mediatorExtraData.getSdk()
    }

    /**
     * Does nothing once the ad object has been collected and the reference is empty.
     */
    override fun onAdLoaded(data: Any?) {
        getAdViewRef()?.let {
            extractor.extractData(it)
        }
    }

    /**
     * Clears extractor and mediator data after the base release, so no extracted values outlive
     * the handler.
     */
    override fun releaseResources() {
        super.releaseResources()
        extractor.clearData()
        mediatorExtraData.clear()
    }
}
