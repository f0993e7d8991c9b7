/*
 * Adapts a Pangle ad for banner-style handling. onAdLoaded unwraps a PAGBannerAd to its banner
 * view when the format is BANNER, then passes the view to the metadata extractor inside a
 * WeakReference. The creative id used by extractData and the ad format type are read back from
 * that extractor. Unit id, size, mediation SDK and getCreativeId come from MediatorExtraData.
 */
package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import java.lang.ref.WeakReference

internal class PangleBannerAdapter(
    private val mediatorData: MediatorExtraData,
    private val nativeFormat: VastType,
    private val adFormat: AdFormat,
    private val metaDataExtractor: AdDataProcessor<Any>
) :
    BaseBannerAdapter(), AdResponseProvider {
    override fun getLabel(): Nothing? {
        return null
    }

    override fun getTitle(): Nothing? {
        return null
    }

    override fun getDescription(): Nothing? {
        return null
    }

    override fun releaseResources() {
        metaDataExtractor.release()
    }

    /**
     * Synchronized on this adapter, so concurrent load callbacks run their extraction one after
     * another.
     */
    @Synchronized
    override fun onAdLoaded(view: Any?) {

        // A null view returns before any extraction. A PAGBannerAd is unwrapped only for BANNER;
        // for other formats the view passes through unchanged.
        val viewToHandle =
            if (adFormat == AdFormat.BANNER && isPangleBannerView(view))
                (view as PAGBannerAd).bannerView
            else view ?: return

        metaDataExtractor.extractData(WeakReference(viewToHandle))
    }

    override fun reset() {
    }

    /**
     * The class check comes first, so the PAGBannerAd type test is reached only when the Pangle
     * SDK class can be found.
     */
    fun isPangleBannerView(view: Any?): Boolean =
        AppUtils.classExists("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd") && view is PAGBannerAd

    override fun setActivity(activity: Activity?) {
    }

    override fun prepare() {
    }

    /**
     * A ref object that is already a ViewGroup wins. A PAGBannerAd under BANNER yields its
     * bannerView only if that is a ViewGroup, and anything else gives null.
     */
    override fun getAdView(): ViewGroup? {
        return when {
            mediatorData.getAdRefObject() is ViewGroup -> {
                mediatorData.getAdRefObject() as ViewGroup
            }

            adFormat == AdFormat.BANNER && isPangleBannerView(mediatorData.getAdRefObject()) -> {
                (mediatorData.getAdRefObject() as PAGBannerAd).bannerView.let {
                    if (it is ViewGroup) it else null
                }
            }

            else -> null
        }
    }

    override fun getAdSize(): AdSize2 = mediatorData.getSizeOrDefault(AdFormat.BANNER)

    /**
     * Ignores objectToSearch and returns the extractor's creative id, or an empty string when it
     * has none.
     */
    override fun extractData(objectToSearch: Any?): String {
        return getDataHolder().getCreativeId() ?: ""
    }

    override fun getDataHolder(): AdDataProcessor<Any> {
        return metaDataExtractor
    }

    /**
     * Banner, interstitial and rewarded take the type detected by the extractor. Every other
     * format returns the nativeFormat given at construction.
     */
    override fun getAdResponse(): VastType? {
        return when (adFormat) {
            AdFormat.BANNER,
            AdFormat.INTERSTITIAL,
            AdFormat.REWARDED -> getDataHolder().getAdFormatType()
            else -> nativeFormat
        }
    }

    override fun getAdNetworkSdk(): AdSdk {
        return AdSdk.PANGLE
    }

    override fun getAdUnitId(): String = mediatorData.getPlacementName()

    override fun getCreativeId(): String? = mediatorData.getCreativeId()

    override fun getMediationSdk(): AdSdk = mediatorData.getSdk()

}
