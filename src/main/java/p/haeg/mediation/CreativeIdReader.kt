/*
 * Reads a creative id from the JSON that MetadataReader builds from the ad view, taking
 * info.metadata.raw_ad_creative_id. Every other data accessor returns null or UNKNOWN, or does
 * nothing.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class CreativeIdReader(
    val adFormat: AdFormat,
    val config: DynamicAdConfig,
    val cidReflectionId: AdViewType
) : AdDataProcessor<Any?>() {

    override fun getData(): Any? = null
    fun getPayload(): Any? = null
    override fun getMediaType(): AdMediaType =  AdMediaType.UNKNOWN

    private var creativeId: String? = null

    override fun extractData(adView: WeakReference<Any?>) {

        val monitoring = config.dataConfig

        // The md passed in is the one configured for AdColony in this reader's ad format.
        val mediaJsonObject = MetadataReader.readJson(
            type = cidReflectionId,
            subject = adView.get(),
            extendedModel = monitoring.getMe(),
            settings = monitoring.getKeys(),
            adHandler = monitoring.getActualMd(AdSdk.ADCOLONY, adFormat)
        )

        // If info or metadata is missing, the previous id stays. If metadata is present without
        // the key, optString stores an empty string.
        val metadata = mediaJsonObject?.optJSONObject("info")?.optJSONObject("metadata")
        metadata?.let {
            val cid = it.optString("raw_ad_creative_id")
            creativeId = cid
        }
    }

    override fun getCreativeId(): String {
        return creativeId ?: ""
    }

    override fun release() = Unit
    override fun clearData() = Unit
}
