package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * The feature switches of the SDK settings the block list carries ("sdk_settings"."ff"): each
 * feature is an object whose "e" tells whether it is on; a missing feature is off.
 */
class SdkFeatures(private val flags: JSONObject?) {
    private fun isOn(feature: String): Boolean = flags?.optJSONObject(feature)?.optBoolean("e", false) ?: false

    fun autoPlayFlag(): Boolean = isOn("ap")

    fun interstitialTimeLimitFlag(): Boolean = isOn("itl")

    fun rewardedTimeLimitFlag(): Boolean = isOn("rtl")

    fun muteFlag(): Boolean = isOn("mute")

    fun displayLimit(adFormat: AdFormat): DisplayLimitConfig =
        DisplayLimitConfig(flags?.optJSONObject(if (adFormat == AdFormat.REWARDED) "rtl" else "itl"))
}
