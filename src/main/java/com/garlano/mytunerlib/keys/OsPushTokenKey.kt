package com.garlano.mytunerlib.keys

import com.garlano.mytunerlib.core.text.codec.StringCodec

/**
 * Resolves the key for the OS push token entry through [StringCodec].
 */
object OsPushTokenKey : () -> String {
    /**
     * The literal goes through StringCodec, so the stored key is the decoded result, not the raw
     * text.
     */
    override fun invoke(): String = StringCodec.decode("os_push_token")
}
