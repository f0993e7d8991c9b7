/*
 * Resolves the InMobiNative object for native ads mediated by AdMob or GAM, and passes the
 * session's ad object through unchanged for other SDKs. No ad instance is created. Instead, the
 * adapter controller pairs an InMobiNativeCollector with an InMobiNativeAd built from
 * getAdObject() and the mediator data.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiNative

class NativeAdObjectProvider(
    private val adNetworkParams: AdNetworkParams
) : AdNetworkBase() {

    override val params: AdNetworkParams
        get() = adNetworkParams

    override fun createAdObject(): Any? {
        return when (params.getMediatorExtraData().getSdk()) {
            AdSdk.ADMOB, AdSdk.GAM -> createInMobiNativeAd()
            else -> params.getAdObject()
        }
    }

    override fun createAdInstance() = null

    override fun createAdHandle() = AdAdapterController(
        InMobiNativeCollector(),
        InMobiNativeAd(getAdObject(), params.getMediatorExtraData())
    )

    /**
     * Returns null when the registry has no InMobi native config or holds one of another type.
     */
    fun getNativeExtractor(): InMobiNativeConfig? = AdSdkRegistry.getInstance()
        .getConfig(AdSdk.INMOBI, AdFormat.NATIVE) as? InMobiNativeConfig


    /**
     * Returns null when the InMobi class is absent. If the session object already is an
     * InMobiNative it is returned directly; otherwise it is searched by reflection with the
     * config's md, or 0 when there is no config.
     */
    fun createInMobiNativeAd(): Any? {
        return if (AppUtils.classExists("com.inmobi.ads.InMobiNative")) {
            if (params.getAdObject() is InMobiNative) {
                params.getAdObject()
            } else {
                InMobiNative::class.java.let {
                    val md = getNativeExtractor()?.getConfigDetails()?.md
                    ReflectionHelper.findInstance<InMobiNative>(
                        AdViewType.INMOBI_NATIVE_AD_OBJECT,
                        it,
                        params.getAdObject(),
                        md ?: 0
                    )
                }
            }
        } else {
            null
        }
    }
}
