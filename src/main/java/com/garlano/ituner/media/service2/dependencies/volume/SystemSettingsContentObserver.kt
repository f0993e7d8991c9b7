/*
 * Reports changes in the music stream's volume to a listener. A change callback reads the current
 * volume and compares it with the last value it saw. When the volume differs, it passes the new
 * level as a fraction of the stream maximum, together with whether the volume went up.
 */
package com.garlano.ituner.media.service2.dependencies.volume

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class SystemSettingsContentObserver(handler: Handler, application: Application, private val listener: VolumeListener) : ContentObserver(handler) {

    interface VolumeListener {
        fun onVolumeChanged(normalizedVolume: Float, increased: Boolean)
    }

    private val audioManager: AudioManager by lazy {
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Set from the current volume at construction, so the first callback is compared against that
     * value.
     */
    private var currentVolume: Int = getVolume()
    private val maxVolume: Float = getMaxVolume().toFloat()

    private fun getVolume(): Int {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    private fun getMaxVolume(): Int {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    override fun onChange(selfChange: Boolean) {
        val newVolume = getVolume()

        if (newVolume != currentVolume) {
            val up = newVolume > currentVolume
            // The maximum is read once at construction. For example, a maximum of 15 and a new
            // level of 9 gives 0.6.
            val percentageLevel = newVolume / maxVolume
            listener.onVolumeChanged(percentageLevel, up)
            currentVolume = newVolume
        }
    }

}
