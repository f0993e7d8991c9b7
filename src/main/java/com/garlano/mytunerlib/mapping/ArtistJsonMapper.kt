package com.garlano.mytunerlib.mapping

import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.location.StringPair
import com.google.gson.JsonObject

/**
 * Puts the first value of the pair under one property and the second under another.
 */
object ArtistJsonMapper : (StringPair) -> JsonObject {
    override fun invoke(pair: StringPair): JsonObject {
        val obj = JsonObject()
        obj.addProperty(StringCodec.decode("artist"), pair.alpha)
        obj.addProperty(StringCodec.decode("artists"), pair.beta)

        return obj
    }
}
