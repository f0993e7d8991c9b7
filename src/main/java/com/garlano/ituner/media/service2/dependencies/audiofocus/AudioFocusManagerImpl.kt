/*
 * Provides audio focus through AudioManagerCompat. requestFocus builds a new music-stream focus
 * request whose change listener runs on the main looper. It stores that request so abandonFocus
 * can release the same object later. Platform focus-change codes are translated into LostFocusType
 * values before they reach the caller's listener.
 */
package com.garlano.ituner.media.service2.dependencies.audiofocus

import android.content.Context
import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
import android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
import android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
import android.media.AudioManager.OnAudioFocusChangeListener
import android.os.Handler
import android.os.Looper

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import timber.log.Timber

class AudioFocusManagerImpl(
    context: Context
) : AudioFocusManager {

    /**
     * The service is cast to a nullable type, but both requestFocus and abandonFocus force-unwrap
     * it, so a missing service throws there.
     */
    private val audioManager: AudioManager? = context
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager?

    private var focusRequest: AudioFocusRequestCompat? = null

    private fun buildListener(listener: AudioFocusManager.OnFocusListener): OnAudioFocusChangeListener {
        return OnAudioFocusChangeListener { focusChange ->
            handleFocusChange(listener, focusChange)
        }
    }

    /**
     * LOSS maps to PERMANENT, LOSS_TRANSIENT to SHORT and LOSS_TRANSIENT_CAN_DUCK to
     * SHORT_CAN_DUCK. Any other code, such as a transient gain, is dropped without a callback.
     */
    private fun handleFocusChange(listener: AudioFocusManager.OnFocusListener, focusChange: Int) {
        when (focusChange) {
            AUDIOFOCUS_GAIN -> {
                Timber.d("on focus gained")
                listener.onFocusGained()
            }
            AUDIOFOCUS_LOSS -> {
                Timber.d("on focus lost (permanent)")
                listener.onFocusLost(
                    AudioFocusManager.LostFocusType.PERMANENT
                )
            }
            AUDIOFOCUS_LOSS_TRANSIENT -> {
                Timber.d("on focus lost (transient)")
                listener.onFocusLost(
                    AudioFocusManager.LostFocusType.SHORT
                )
            }
            AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                Timber.d("on focus lost (duck)")
                listener.onFocusLost(
                    AudioFocusManager.LostFocusType.SHORT_CAN_DUCK
                )
            }
        }
    }

    /**
     * Does nothing if requestFocus was never called. The stored request is not cleared, so calling
     * this again abandons the same request again.
     */
    override fun abandonFocus() {
        Timber.d("abandoned focus")
        focusRequest?.apply {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager!!, this)
        }
    }

    override fun requestFocus(listener: AudioFocusManager.OnFocusListener): Boolean {
        Timber.d("requested focus")

        val attributes = AudioAttributesCompat.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()

        // Each call replaces the stored request without abandoning the earlier one, so
        // abandonFocus releases only the latest request.
        focusRequest = AudioFocusRequestCompat.Builder(AUDIOFOCUS_GAIN)
            .setAudioAttributes(attributes)
            .setOnAudioFocusChangeListener(buildListener(listener), Handler(Looper.getMainLooper()))
            .build()

        // Returns true only when focus is granted. A failed or delayed result returns false.
        return AudioManagerCompat.requestAudioFocus(audioManager!!, focusRequest!!) ==
                AUDIOFOCUS_REQUEST_GRANTED
    }

}
