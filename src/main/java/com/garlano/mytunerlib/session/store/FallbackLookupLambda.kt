package com.garlano.mytunerlib.session.store

import com.garlano.mytunerlib.cache.EncryptedPayloadDecoder
import com.garlano.mytunerlib.cache.key.CacheKey
import com.garlano.mytunerlib.core.ScanRequest

// Decodes the key from the given text, falling back to the request's own key.
private class FallbackLookupLambda(val n: String, val r: ScanRequest?) : () -> CacheKey? {
    override fun invoke(): CacheKey? {
        // If decoding gives null, the request's extras are used; the result is null when both are
        // absent.
        val d = EncryptedPayloadDecoder.decodePayload(n)
        return d ?: r?.extras
    }
}
