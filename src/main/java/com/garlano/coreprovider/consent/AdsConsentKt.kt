/*
 * Suspends a coroutine until AdsConsent reports that preload has started, by turning the
 * observePreload callback into a continuation resume.
 */
@file:JvmName("AdsConsentKt")

package com.garlano.coreprovider.consent

import com.garlano.coreprovider.consent.listeners.PreloadConsentListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Preference key holding the timestamp of the user's last CMP answer
const val KEY_CMP_LAST_ANSWER_TIMESTAMP = "CMP_CONSENT_LAST_ANSWER_TIMESTAMP"

@Suppress("RedundantSuspendModifier")
suspend fun AdsConsent.waitForPreloadStarted() {
    // If preload is already running, finished or failed, onRequestStarted is posted to the main
    // thread at once; in the NONE state the wait lasts until notifyPreloadStarted runs.
    suspendCancellableCoroutine<Unit> { continuation ->
        observePreload(object : PreloadConsentListener {
            // The finish callback is ignored because only the start of preload ends this wait.
            override fun onRequestFinished(preloadSuccess: Boolean, insideConsentRegion: Boolean, mustShowForm: Boolean) {}

            override fun onRequestStarted() {
                continuation.resume(Unit)
            }
        })
    }
}
