package com.garlano.mytunerlib.callbacks

import com.garlano.mytunerlib.core.text.codec.StringCodec

/**
 * The key is decoded again on every call; nothing is cached here.
 */
object CustomRaterKey : () -> String {
    override fun invoke(): String = StringCodec.decode("custom_rater")
}
