/*
 * Holds the ad-checking settings (sound muting, banner and MREC checks, and a seconds limit for
 * interstitials) and builds them from a JSON string. Any missing boolean key takes the value from
 * DEFAULT.
 */
package com.garlano.coreprovider.ads.appharbr

import org.json.JSONObject

data class AppHarbrParams(
    val muteSound: Boolean,
    val checkBanners: Boolean,
    val checkMrecBanners: Boolean,
    val interstitialSecondsLimit: Int?,
) {

    companion object {

        val DEFAULT = AppHarbrParams(
            muteSound = true,
            checkBanners = false,
            checkMrecBanners = false,
            interstitialSecondsLimit = 15,
        )

        private fun parseTooltip(
            obj: JSONObject,
        ) : AppHarbrParams {
            val muteSound = obj.optBoolean("mute_sound", DEFAULT.muteSound)
            val checkBanners = obj.optBoolean("check_banners", DEFAULT.checkBanners)
            val checkMrecBanners = obj.optBoolean("check_mrec_banners", DEFAULT.checkMrecBanners)
            // A missing or negative interstitial_seconds gives null, not DEFAULT's 15. For
            // example, -1 becomes null, 0 stays 0 and 20 stays 20.
            val interstitialSeconds = obj.optInt("interstitial_seconds", -1)
                .takeIf { it >= 0 }
            return AppHarbrParams(
                muteSound = muteSound,
                checkBanners = checkBanners,
                checkMrecBanners = checkMrecBanners,
                interstitialSecondsLimit = interstitialSeconds,
            )
        }

        /**
         * Returns null instead of throwing when the string is not a valid JSON object.
         */
        fun parse(json: String): AppHarbrParams? {
            return runCatching {
                parseTooltip(JSONObject(json))
            }.getOrNull()
        }
    }
}
