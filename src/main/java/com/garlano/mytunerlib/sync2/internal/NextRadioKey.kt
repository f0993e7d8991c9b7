/*
 * StringCodec.decode runs on first access only; lazy keeps the result for reuse.
 */
package com.garlano.mytunerlib.sync2.internal

import com.garlano.mytunerlib.core.text.codec.StringCodec

internal val NextRadioKey: String by lazy { StringCodec.decode("next_radio") }
