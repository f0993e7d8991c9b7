package com.garlano.mytunerlib.keys

import com.garlano.mytunerlib.core.text.codec.StringCodec

/**
 * Resolves the key for the custom radios entry through [StringCodec].
 */
object CustomRadiosKey : () -> String {
    /**
     * The literal goes through StringCodec, so the stored key is the decoded result, not the raw
     * text.
     */
    override fun invoke(): String = StringCodec.decode("custom_radios")
}
