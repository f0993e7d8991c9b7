package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The holder of a Facebook (Audience Network) native ad: the response JSON the loaded ad holds is
 * read by [NativeAdDataHolder] (its creative id, the JSON [FacebookNativeAdJsonMapper] hands on);
 * unit id and mediation come from the mediator data.
 */
class FacebookNativeAd(private val mediatorData: AdPayload2) : BaseBannerAdapter(), AdResponseProvider {

    private val adData = NativeAdDataHolder(
        AdSdk.FACEBOOK, AdFormat.NATIVE, NativeAdReflectionIds(ReflectionId.FACEBOOK_NATIVE_JSON)
    )

    override fun onAdLoaded(adObject: Any?) {
        adData.setAd(WeakReference(adObject ?: mediatorData.getAdRefObject()))
        adData.extractData(null)
    }

    override fun getAdResponse(): VastType = VastType.NATIVE_AD

    override fun reset() {}

    override fun getLabel(): String? = null

    override fun getTitle(): String? = null

    override fun getDataHolder(): AdDataHolder<*> = adData

    override fun prepare() {
        adData.prepare()
    }

    override fun releaseResources() {
        adData.release()
        mediatorData.clear()
    }

    override fun extractData(value: Any?): String = adData.getCreativeId() ?: ""

    override fun getAdUnitId(): String = mediatorData.getPlacementName()

    override fun getMediationSdk(): AdSdk = mediatorData.getSdk()

    override fun getAdNetworkSdk(): AdSdk = AdSdk.FACEBOOK

    override fun getAdView(): ViewGroup? = null

    override fun setActivity(activity: Activity?) {}

    override fun getCreativeId(): String? = mediatorData.getCreativeId() ?: adData.getCreativeId()

    override fun getAdSize(): AdSize2 = mediatorData.getSizeOrDefault(AdFormat.NATIVE)
}
