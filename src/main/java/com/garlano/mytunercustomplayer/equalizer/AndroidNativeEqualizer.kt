/*
 * Wraps the platform Equalizer effect. init attaches it, disabled, to an audio session;
 * changePreset applies a preset or uses -1 to switch it off; release frees it.
 */
package com.garlano.mytunercustomplayer.equalizer

import android.media.audiofx.Equalizer

class AndroidNativeEqualizer : AbstractEqualizer {
    private var equalizer: Equalizer? = null

    override fun changePreset(preset: Short) {
        val equalizer = this.equalizer ?: return

        if (preset == (-1).toShort()) {
            equalizer.enabled = false
        } else {
            equalizer.usePreset(preset)
            equalizer.enabled = true
        }
    }

    override fun init(audioSessionId: Int) {
        // Session 0 is skipped, which leaves changePreset a no-op until a real session arrives.
        if (audioSessionId == 0) {
            return
        }

        equalizer = Equalizer(0, audioSessionId).apply {
            enabled = false
        }
    }

    override fun release() {
        equalizer?.apply {
            enabled = false
            release()
        }
        equalizer = null
    }
}
