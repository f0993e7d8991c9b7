package com.garlano.coreprovider.ads.appopen

import com.garlano.coreprovider.ads.error.BaseLoadError

/**
 * Receives a load outcome: the loaded ad instance on success, or a BaseLoadError on failure.
 */
interface AppOpenAdLoadListener {
    fun onLoadSuccess(appOpenAdBase: AppOpenAdBase)
    fun onLoadError(error: BaseLoadError)
}
