package com.garlano.coreprovider.ads.error

/**
 * Base layer to support different ads networks
 */
enum class BaseLoadError {
    /**
     * Generic fallback for any provider code that has no dedicated entry below.
     */
    UNKNOWN,
    EXCEPTION_BEFORE_LOAD,

    // AdMob
    INTERNAL_ERROR,
    INVALID_REQUEST,
    NETWORK_ERROR,
    NO_FILL
}
