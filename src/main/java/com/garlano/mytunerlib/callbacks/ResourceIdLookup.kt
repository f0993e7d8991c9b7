package com.garlano.mytunerlib.callbacks

import com.garlano.mytunerlib.core.text.codec.StringCodec

/**
 * Decodes from a numeric id rather than a literal, and does so on every call.
 */
object ResourceIdLookup : () -> String {
    override fun invoke(): String = StringCodec.decode(1571.toString())
}
