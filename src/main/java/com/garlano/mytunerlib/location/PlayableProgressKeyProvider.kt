/*
 * Singleton supplier that returns StringCodec's decoding of a fixed input and decodes it again on
 * every call.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.core.text.codec.StringCodec

object PlayableProgressKeyProvider : () -> String {
    override fun invoke(): String = StringCodec.decode("sb_playable_progress")
}
