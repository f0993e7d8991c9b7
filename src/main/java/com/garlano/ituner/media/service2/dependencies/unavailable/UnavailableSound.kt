/*
 * playWarning cancels any earlier warning, starts a one-second tone and posts the action on the
 * main thread to run when the tone ends; stopWarning cancels both, and release also frees the tone
 * generator.
 */
package com.garlano.ituner.media.service2.dependencies.unavailable

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/**
 * The short tone played when a radio can't be played, after which the given action runs (it
 * plays a suggested radio instead).
 */
class UnavailableSound {
    private val handler = Handler(Looper.getMainLooper())
    private var toneGenerator: ToneGenerator? = null
    private var pendingAction: Runnable? = null

    @Synchronized
    fun playWarning(afterWarning: () -> Unit) {
        stopWarning()
        // Created on first use at half volume and reused until release.
        val generator = toneGenerator ?: ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2)
            .also { toneGenerator = it }
        generator.startTone(ToneGenerator.TONE_PROP_NACK, WARNING_MILLIS)
        val action = Runnable { afterWarning() }
        pendingAction = action
        // Runs on the main looper whichever thread called, unless stopWarning removes it first.
        handler.postDelayed(action, WARNING_MILLIS.toLong())
    }

    @Synchronized
    fun stopWarning() {
        pendingAction?.let { handler.removeCallbacks(it) }
        pendingAction = null
        toneGenerator?.stopTone()
    }

    @Synchronized
    fun release() {
        stopWarning()
        toneGenerator?.release()
        toneGenerator = null
    }

    private companion object {
        const val WARNING_MILLIS = 1_000
    }
}
