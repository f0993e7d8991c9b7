/*
 * States a RequestInfo passes through as its ad loads, succeeds or fails.
 */
package com.garlano.coreprovider.ads.interstitials

internal enum class RequestState {
    NOT_LOADED,
    LOADING,
    LOADED,
    LOAD_ERROR
}
