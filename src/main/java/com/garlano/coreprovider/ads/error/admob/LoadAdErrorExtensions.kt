/*
 * Translates an AdMob LoadAdError into the shared BaseLoadError enum by matching its integer code
 * against four private constants. Any other code, including negative ones, falls through to
 * UNKNOWN.
 */
package com.garlano.coreprovider.ads.error.admob

import com.garlano.coreprovider.ads.error.BaseLoadError
import com.google.android.gms.ads.LoadAdError

private const val ERROR_CODE_INTERNAL_ERROR = 0
private const val ERROR_CODE_INVALID_REQUEST = 1
private const val ERROR_CODE_NETWORK_ERROR = 2
private const val ERROR_CODE_NO_FILL = 3

fun LoadAdError.toBaseError() =
    when (code) {
        ERROR_CODE_INTERNAL_ERROR -> BaseLoadError.INTERNAL_ERROR
        ERROR_CODE_INVALID_REQUEST -> BaseLoadError.INVALID_REQUEST
        ERROR_CODE_NETWORK_ERROR -> BaseLoadError.NETWORK_ERROR
        ERROR_CODE_NO_FILL -> BaseLoadError.NO_FILL
        else -> BaseLoadError.UNKNOWN
    }
