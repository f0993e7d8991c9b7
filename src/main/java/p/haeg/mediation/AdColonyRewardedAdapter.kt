/*
 * Reads the creative id of an AdColony rewarded ad from metadata JSON that MetadataReader pulls
 * off the ad object, using the generic config's me value, its keys and the ADCOLONY rewarded
 * entry. extractData fills creativeId for getCreativeId; getMediaType answers from the video flag,
 * and clearData resets only data.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdColonyRewardedAdapter(
    private val reflectionId: ReflectionId,
    private val config: AdColonyConfig
) : AdDataProcessor<Any>() {
    private var data: String? = null
    private var video = false
    private var creativeId = ""

    override fun release() {}

    override fun extractData(adView: WeakReference<Any>) {
        val iAd = adView.get() ?: return
        // Reading is skipped only when an id is already held and data is also non-null; otherwise
        // each call reads the metadata again.
        if (creativeId.isNotBlank() && data != null) {
            return
        }
        MetadataReader.readJson(
            reflectionId,
            iAd,
            config.getGenericConfig().me,
            config.getGenericConfig().keys,
            config.getGenericConfig().getActualMd(AdSdk.ADCOLONY, AdFormat.REWARDED)
        )
            ?.optJSONObject("info")
            ?.optJSONObject("metadata")
            ?.run {
                // A missing key stores an empty id, which leaves the skip check above unmet.
                creativeId = optString("raw_ad_creative_id", "")
            }
    }

    override fun getMediaType(): AdMediaType {
        return if (video) {
            AdMediaType.VIDEO
        } else {
            AdMediaType.NORMAL
        }
    }

    override fun getCreativeId(): String {
        return creativeId
    }

    override fun clearData() {
        data = null
    }

    override fun getData(): Nothing? {
        return null
    }

}
