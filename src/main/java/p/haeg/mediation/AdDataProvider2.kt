/*
 * Pulls one string out of an ad object's metadata using the config's JSON parsing settings and
 * caches it. getData returns the cached value, or null before any read stores one.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdDataProvider2(
    private val config: AdNetworkConfig7?,
    private val mediationSdk: AdSdk,
    private val adFormat: AdFormat,
    private val refId: ReflectionId
) : AdDataHolder<Any> {
    private var cachedData: String? = null

    override fun extractData(adView: WeakReference<Any>) {
        // Only a non-blank cached value stops a re-read, so a blank or missing result is retried
        // on the next call.
        if (!cachedData.isNullOrBlank()) return

        val parsingConfig = config?.jsonConfig ?: return
        val owner = adView.get() ?: return

        val metadata = MetadataReader.readJson(
            refId,
            owner,
            parsingConfig.me,
            parsingConfig.keys,
            parsingConfig.getActualMd(mediationSdk, adFormat)
        )

        cachedData = metadata?.optString(parsingConfig.value)
    }

    override fun getData(): String? {
        return cachedData
    }
}
