package com.garlano.mytunerlib.keys

import com.garlano.mytunerlib.core.text.codec.StringCodec

/**
 * Resolves the key for the extra calendar entry through [StringCodec].
 */
object ExtraCalendarKey : () -> String {
    /**
     * The literal goes through StringCodec, so the stored key is the decoded result, not the raw
     * text.
     */
    override fun invoke(): String = StringCodec.decode("extra_calendar")
}
