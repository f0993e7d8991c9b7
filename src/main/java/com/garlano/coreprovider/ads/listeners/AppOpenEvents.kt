package com.garlano.coreprovider.ads.listeners

/**
 * App-open events reported to the app.
 */
interface AppOpenEvents {
    fun onShowSuccess()
}
