/*
 * Turns a JSON string of remote settings into app-open ad parameters. Each key is read on its own,
 * so a missing or unreadable value falls back to the matching field of DEFAULT while the other
 * keys still apply. If the text is not valid JSON at all, the whole DEFAULT object is returned.
 */
package com.garlano.coreprovider.ads.appopen

import org.json.JSONObject

data class AppOpenRemoteParameters(
    val isEnabledShowOnResume: Boolean,
    val showOnSplashAfterSession: Int,
    val showOnResumeAfterSession: Int,
    val multipleAds: Boolean,
    val minutesBetweenBackgroundAds: Int
) {

    companion object {

        /**
         * Fallback values: resume showing off, both session thresholds 2, a single ad and 10
         * minutes between background ads.
         */
        val DEFAULT = AppOpenRemoteParameters(
            false, 2, 2, false, 10)

        fun parse(stringJson: String): AppOpenRemoteParameters {
            return try {
                val json = JSONObject(stringJson)
                // Each runCatching turns a failed lookup into null for that key only. So
                // {"app_open_splash_session": 5} yields splash 5 with every other field taken from
                // DEFAULT.
                val enableAutoShowFromBackground = kotlin.runCatching {
                    json.getBoolean("enable_show_from_background")}
                    .getOrNull() ?: DEFAULT.isEnabledShowOnResume
                val showOnSplashAfterSession = kotlin.runCatching {
                    json.getInt("app_open_splash_session")}
                    .getOrNull() ?: DEFAULT.showOnSplashAfterSession
                val showOnResumeAfterSession = kotlin.runCatching {
                    json.getInt("app_open_from_background_session")}
                    .getOrNull() ?: DEFAULT.showOnResumeAfterSession
                val createMultipleAppOpen = kotlin.runCatching {
                    json.getBoolean("app_open_multiple")}
                    .getOrNull() ?: DEFAULT.multipleAds
                val minutesBetweenBackgroundAds = kotlin.runCatching {
                    json.getInt("minutes_between_background_ads")}
                    .getOrNull() ?: DEFAULT.minutesBetweenBackgroundAds
                AppOpenRemoteParameters(
                    enableAutoShowFromBackground,
                    showOnSplashAfterSession,
                    showOnResumeAfterSession,
                    createMultipleAppOpen,
                    minutesBetweenBackgroundAds
                )
            } catch (e: Throwable) {
                // Reached when the JSONObject constructor rejects the text, such as for an empty
                // or non-JSON string.
                DEFAULT
            }
        }
    }
}
