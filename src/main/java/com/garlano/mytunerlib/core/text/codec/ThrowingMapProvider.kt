package com.garlano.mytunerlib.core.text.codec

/** Placeholder provider that throws if mapProvider was not initialized. */
internal val ThrowingMapProvider: () -> Map<String, String> = {
    throw Throwable()
}
