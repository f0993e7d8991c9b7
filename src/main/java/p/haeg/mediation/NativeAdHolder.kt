package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.mbridge.msdk.foundation.entity.CampaignEx
import java.lang.ref.WeakReference

/**
 * The holder of a Mintegral native ad (its `CampaignEx`): the campaign is read by [NativeAdData]
 * (creative id, HTML, the campaign as JSON for [AdDataParser]); unit id and mediation come from the
 * mediator data.
 */
class NativeAdHolder(adObject: Any?, private val mediatorData: AdPayload2) : BaseBannerAdapter(), AdResponseProvider {

    private val adRef = WeakReference(adObject)

    private val campaignData = NativeAdData(
        AdSdkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.NATIVE) as? BaseAdNetworkConfig,
        mediatorData.getSdk(), AdFormat.NATIVE, ReflectionId.MINTEGRAL_BANNER_OBJECT
    )

    override fun onAdLoaded(adObject: Any?) {
        // The campaign is the native ad itself; anything else carries nothing to read.
        val campaign = adObject ?: adRef.get()
        if (AppUtils.classExists("com.mbridge.msdk.foundation.entity.CampaignEx") && campaign is CampaignEx) {
            campaignData.extractData(WeakReference(campaign))
        }
    }

    override fun getAdResponse(): VastType = VastType.NATIVE_AD

    override fun reset() {}

    override fun getLabel(): String? = null

    override fun getTitle(): String? = null

    override fun getDataHolder(): AdDataHolder<*> = campaignData

    override fun prepare() {
        campaignData.init()
    }

    override fun releaseResources() {
        campaignData.clearData()
        adRef.clear()
    }

    override fun extractData(value: Any?): String = campaignData.getCreativeId()

    override fun getAdUnitId(): String = mediatorData.getPlacementName()

    override fun getMediationSdk(): AdSdk = mediatorData.getSdk()

    override fun getAdNetworkSdk(): AdSdk = AdSdk.MINTEGRAL

    override fun getAdView(): ViewGroup? = null

    override fun setActivity(activity: Activity?) {}

    override fun getCreativeId(): String? = campaignData.getCreativeId().ifEmpty { null }

    override fun getAdSize(): AdSize2 = mediatorData.getSizeOrDefault(AdFormat.NATIVE)
}
