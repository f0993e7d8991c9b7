package com.garlano.coreprovider.ads.appopen

/**
 * Receives the display events of an app-open ad: shown, dismissed, or failed with a message.
 */
interface AppOpenAdShowListener {
    fun onShowSuccess()
    fun onDismiss()
    fun onShowFailed(error: String)
}
