/*
 * A closed set of actions that callers can dispatch and handle with an exhaustive `when`. Radio
 * and podcast targets carry either a numeric ID or a website slug, plus a favorite flag, while the
 * data objects carry no payload.
 */
package com.tordato.countryradios.parsers.model

sealed interface AppProxyAction {
    /** Start playing this radio */
    data class PlayRadio(
        val eitherRadioID: Long?,
        val eitherWebsiteSlug: String?,
        val addFavorite: Boolean,
    ) : AppProxyAction {
        /**
         * Shorthand for an ID-only target; the slug is left null.
         */
        constructor(radioId: Long, addFavorite: Boolean)
                : this(radioId, null, addFavorite)
    }

    data class ShowPodcastEpisodes(
        val eitherPodcastID: Long?,
        val eitherWebsiteSlug: String?,
        val addFavorite: Boolean,
    ) : AppProxyAction {
        /**
         * Same ID-only shorthand as PlayRadio, with a null slug.
         */
        constructor(podcastId: Long, addFavorite: Boolean)
                : this(podcastId, null, addFavorite)
    }
    data object OpenRadioList : AppProxyAction
    data object MenuPodcasts : AppProxyAction
    data object MenuStations : AppProxyAction
    data object ShowProVersion : AppProxyAction
    data object OpenSleepTimerDialog : AppProxyAction

    /**
     * @param tabKey key of the home tab to open
     */
    data class OpenHomeTab(val tabKey: String?) : AppProxyAction
}
