/*
 * Decoded through StringCodec on first read; later reads return the cached value.
 */
package com.garlano.mytunerlib.sync2.internal

import com.garlano.mytunerlib.core.text.codec.StringCodec

internal val NearMeKey: String by lazy { StringCodec.decode("near_me") }
