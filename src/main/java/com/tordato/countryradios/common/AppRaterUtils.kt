/*
 * Decides whether to show the in-app rating screen and, if so, records the display and opens it.
 * Rating parameters are read once, lazily, from the Firebase Remote Config JSON value "APP_RATER",
 * falling back to defaults. showRater reads usage counters from the application's tracker module
 * and checks them against those parameters. On acceptance it marks the current session as
 * displayed, then starts RaterActivity on the main dispatcher.
 */
@file:JvmName("AppRaterUtils")

package com.tordato.countryradios.common

import android.app.Activity
import android.content.Intent
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.screens.rater.RaterActivity
import com.tordato.countryradios.screens.rater.remote.AppRaterParams
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.json.JSONObject

private val remoteParams: AppRaterParams by lazy {
    var params = AppRaterParams.DEFAULT

    val configValue = FirebaseRemoteConfig.getInstance().getValue("APP_RATER")
    // Only remote or in-app default values are parsed; any other source keeps DEFAULT.
    if (configValue.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE ||
        configValue.source == FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
    ) {
        val json = configValue.asString()
        // Malformed JSON falls back to the default params
        val remoteParams = runCatching {
            val jsonObject = JSONObject(json)
            // A missing "enabled" key counts as true; missing counts fall back to 2 and 5.
            val enabled = jsonObject.optBoolean("enabled", true)
            if (!enabled) {
                AppRaterParams.DISABLED
            } else AppRaterParams(
                true,
                jsonObject.optInt("zapping_count", 2),
                jsonObject.optInt("from_session", 5),
            )
        }.getOrNull()

        if (remoteParams != null) {
            params = remoteParams
        }
    }

    params
}

/**
 * Returns true only when the rater was scheduled; coroutineScope waits for the child launch, so
 * the call resumes after startActivity runs.
 */
suspend fun CoroutineScope.showRater(activity: Activity): Boolean = coroutineScope {
    val appUsageTrackerModule = CountryRadiosApplication.instance!!.appUsageTrackerModule

    val currentSession = appUsageTrackerModule.getSessionsCount()

    val lastDisplayedRaterSession =
        appUsageTrackerModule.getRaterLastDisplayedSession()
    val successStreamCount =
        appUsageTrackerModule.getRaterSuccessfulPlayCount()
    val raterAlreadyUsed =
        appUsageTrackerModule.wasRaterUsedBefore()
    val receivedErrorOnOpenFromNotification =
        appUsageTrackerModule.hasRaterReceivedStreamError()

    // Stops here if cancelled while the counters were read.
    ensureActive()

    // Example: last shown at session 3 with minimumSessions 5 requires currentSession of at least
    // 9.
    val accept = remoteParams.enabled && // feature enable in remote config
            successStreamCount >= remoteParams.zappingCount && // minimum successful streams started
            !raterAlreadyUsed && // never used
            !receivedErrorOnOpenFromNotification && // no stream error received
            lastDisplayedRaterSession != currentSession && // not already shown in this session
            lastDisplayedRaterSession + remoteParams.minimumSessions + 1 <= currentSession // minimum sessions before showing

    if (!accept) return@coroutineScope false

    // Recorded before launching so a later call in the same session is rejected.
    appUsageTrackerModule.raterDisplayed(currentSession)

    // Cancellation here skips the launch, but the session stays marked as displayed.
    coroutineContext.ensureActive()

    launch(Dispatchers.Main) {
        activity.startActivity(Intent(activity, RaterActivity::class.java))
    }

    true
}
