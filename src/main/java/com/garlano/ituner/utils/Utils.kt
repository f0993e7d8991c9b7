package com.garlano.ituner.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.widget.Toast
import java.util.Date

object Utils {
    @JvmStatic
    fun getCurrentDate(): Date = Date()

    @JvmStatic
    fun getCurrentTimeInSeconds(): Long = System.currentTimeMillis() / 1000L

    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the system's equalizer for the app's audio; nothing happens where the device has none.
     */
    @JvmStatic
    fun showEqualizerDialog(activity: Activity) {
        val intent = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
            .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, activity.packageName)
            .putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC)
        try {
            activity.startActivityForResult(intent, 0)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Whole minutes of the duration, rounded down, as "15 min".
     */
    @JvmStatic
    fun makeDurationMinutesString(durationSeconds: Int): String = "${durationSeconds / 60} min"
}
