package com.garlano.coreprovider.consent.listeners

/**
 * Reports on the consent status request that runs before any form is shown.
 */
interface PreloadConsentListener {
    /**
     * Called when the consent request starts
     */
    fun onRequestStarted() {}

    /**
     * Finished checking the ads consent status
     *
     * @param preloadSuccess      If the consent request succeeded
     * @param insideConsentRegion If the user is inside a consent region
     * @param mustShowForm        If the consent form must be shown
     */
    fun onRequestFinished(preloadSuccess: Boolean, insideConsentRegion: Boolean, mustShowForm: Boolean)
}
