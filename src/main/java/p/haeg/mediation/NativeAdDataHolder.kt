package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The data reader of a native ad (Google's [GamAdData], [FacebookNativeAd]): the response JSON the
 * ad object holds, found at the configuration's depth (the network's native section, "obj"; Google
 * natives read "gam") under the given [NativeAdReflectionIds]; the creative id is the response's
 * "creative_id"/"cid" entry.
 */
class NativeAdDataHolder internal constructor(
    private val adSdk: AdSdk,
    private val adFormat: AdFormat,
    private val ids: NativeAdReflectionIds,
) : AdDataProcessor<Any>() {

    private var adRef: WeakReference<Any?> = WeakReference(null)
    private var json: JSONObject? = null

    fun setAd(ad: WeakReference<Any?>) {
        adRef = ad
    }

    /** Reads the ad set by [setAd] (or [value] when given) and gives its creative id, "" for none. */
    fun extractData(value: Any?): String {
        (value ?: adRef.get())?.let { extractData(WeakReference(it)) }
        return getCreativeId() ?: ""
    }

    override fun extractData(adView: WeakReference<Any>) {
        val ad = adView.get() ?: return
        // Google natives (AdMob and GAM) read the "gam" native section, other networks their own.
        val configSdk = if (adSdk == AdSdk.ADMOB) AdSdk.GAM else adSdk
        val depth = (AdSdkRegistry.getInstance().getConfig(configSdk, adFormat) as? AdNetworkConfig2)
            ?.getGenericConfig()?.getActualMd(adSdk, adFormat) ?: DEFAULT_DEPTH
        json = ReflectionHelper.findInstance(ids.jsonReflectionId, JSONObject::class.java, ad, depth)
    }

    fun prepare() {
        clearData()
    }

    /** True when the ad's response carries a video (VAST) creative. */
    fun hasVideo(): Boolean = getMediaType() == AdMediaType.VIDEO

    override fun getMediaType(): AdMediaType? =
        if (json?.toString()?.contains("<VAST") == true) AdMediaType.VIDEO else AdMediaType.UNKNOWN

    override fun getCreativeId(): String? =
        json?.optString("creative_id")?.takeIf { it.isNotEmpty() } ?: json?.optString("cid")?.takeIf { it.isNotEmpty() }

    override fun getData(): Any? = json

    override fun clearData() {
        json = null
    }

    override fun release() {
        clearData()
        adRef.clear()
    }

    private companion object {
        /** The search depth when no native configuration came from the server (the details' default). */
        const val DEFAULT_DEPTH = 10
    }
}
