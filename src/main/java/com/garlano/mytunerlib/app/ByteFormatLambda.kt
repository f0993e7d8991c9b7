/*
 * Formats one byte using a pattern that StringCodec decodes.
 */
package com.garlano.mytunerlib.app

import com.garlano.mytunerlib.core.text.codec.StringCodec

internal val byteFormatLambda: (Byte) -> String = { byte: Byte ->
    StringCodec.decode("cast_ended").format(byte)
}
