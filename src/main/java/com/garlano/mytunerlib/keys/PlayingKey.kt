package com.garlano.mytunerlib.keys

import com.garlano.mytunerlib.core.text.codec.StringCodec

/**
 * Resolves the key for the current playback entry through [StringCodec].
 */
object PlayingKey : () -> String {
    /**
     * The stored key is the StringCodec result for this literal, not the literal itself.
     */
    override fun invoke(): String = StringCodec.decode("playing")
}
