/*
 * Callable object that returns StringCodec.decode of a fixed literal, decoding again on every
 * call.
 */
package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.core.text.codec.StringCodec

object FilterIdKey : () -> String {
    override fun invoke(): String = StringCodec.decode("filter_id")
}
