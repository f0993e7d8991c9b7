/*
 * Contract for an equalizer bound to one audio session, then switched between presets and
 * released.
 */
package com.garlano.mytunercustomplayer.equalizer

interface AbstractEqualizer {
    fun init(audioSessionId: Int)
    fun changePreset(preset: Short)
    fun release()
}
