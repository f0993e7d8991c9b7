/*
 * Decodes its fixed literal through StringCodec on each call; callers cache it lazily.
 */
package com.garlano.mytunerlib.model.base

import com.garlano.mytunerlib.core.text.codec.StringCodec

object OsPushTokenKeySupplier : () -> String {
    override fun invoke(): String = StringCodec.decode("os_push_token")
}
