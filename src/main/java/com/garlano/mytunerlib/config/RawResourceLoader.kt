package com.garlano.mytunerlib.config

import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.support.RawResourceHolder

/**
 * Loads and decodes the raw resource bytes to a string map.
 *
 * @return Decoded resource map.
 */
object RawResourceLoader : () -> Map<*, *> {
    override fun invoke(): Map<*, *> {
        // Depends on ResourceHolder.appContext already being set before this loader runs.
        val appContext = ResourceHolder.appContext
        // use closes the raw resource stream even when reading fails; the bytes become text and
        // are then decoded to a map.
        return appContext.resources
            .openRawResource(RawResourceHolder.rawResId)
            .use { it.readBytes() }
            .let(RawResourceHolder::toText)
            .let(StringCodec::decode)
    }
}
