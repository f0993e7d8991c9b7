/*
 * Finds the Bigo BannerAd behind a banner, whichever mediator served it. For AdMob and GAM it
 * first reflects the Bigo custom-event adapter out of the mediator's ad, then the BannerAd inside
 * that adapter. For MAX it reflects the BannerAd straight from the ad, and any other mediator gets
 * the raw ad back. Both reflective paths need the Bigo banner class at runtime and a
 * BannerMediationConfig registered for Bigo banners, otherwise they return null.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import sg.bigo.ads.api.BannerAd

class BigoBannerAdapter(private val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override val params: AdNetworkParams
        get() = adNetworkParams


    override fun createAdObject(): Any? = when (params.mediatorData.sdk) {
        AdSdk.ADMOB, AdSdk.GAM -> createBigoAdapter()
        AdSdk.MAX -> createBigoBanner()
        else -> params.getAd()
    }

    /**
     * This adapter supplies no ad handle.
     */
    override fun createAdHandle(): Nothing? = null

    override fun createAdInstance(): BigoBannerAdapter2 {
        return BigoBannerAdapter2(params)
    }

    private fun createBigoAdapter(): Any? {
        // Only this path logs the missing class; the MAX path returns null without logging.
        if (!AppUtils.classExists("sg.bigo.ads.api.BannerAd")) {
            ErrorLogger.logError("Bigo class [sg.bigo.ads.api.BannerAd] does not exists, please check!")
            return null
        }

        val bigoConfig = getBigoAdInfo() ?: return null
        val bigoAdapter = ReflectionHelper.findInstance(
            ReflectionId.BIGO_MEDIATOR_OBJECT,
            CustomEventAdapter::class.java,
            params.getAd(),
            bigoConfig.getDetails()?.md
        )

        // The second lookup starts from the adapter found by the first and uses the generic
        // config's md, not the details' md.
        if (bigoAdapter != null) return ReflectionHelper.findInstance(
            ReflectionId.BIGO_BANNER_OBJECT,
            BannerAd::class.java,
            bigoAdapter,
            bigoConfig.getGenericConfig()?.md
        )
        return null
    }

    private fun createBigoBanner(): Any? {
        if (!AppUtils.classExists("sg.bigo.ads.api.BannerAd")) return null

        val adObject = params.getAd()
        val bigoConfig = getBigoAdInfo() ?: return null
        return ReflectionHelper.findInstance(
            ReflectionId.BIGO_BANNER_OBJECT,
            BannerAd::class.java,
            adObject,
            bigoConfig.getGenericConfig()?.md
        )
    }

    private fun getBigoAdInfo(): BannerMediationConfig? {
        // Null when no config is registered; throws if the registered config is another type.
        return AdSdkRegistry.getInstance()
            .getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerMediationConfig?
    }
}
