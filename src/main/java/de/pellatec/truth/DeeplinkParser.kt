package de.pellatec.truth

import android.net.Uri
import com.tordato.countryradios.parsers.applinks.ParseDeeplinkAddFavorite
import com.tordato.countryradios.parsers.model.AppProxyAction

/**
 * Reads the app's own "countryradios://" links: the host names the action, the first path segment
 * its id, and the query its options (add_favorite, tab_key).
 */
object DeeplinkParser {
    fun parseDeeplink(host: String?, data: Uri, pathSegments: List<String>): AppProxyAction? {
        val query = ParseDeeplinkAddFavorite(data)
        val id = pathSegments.firstOrNull()
        return when (host) {
            "radio", "radios", "station" -> id?.let {
                it.toLongOrNull()?.let { radioId -> AppProxyAction.PlayRadio(radioId, query.addFavorite) }
                    ?: AppProxyAction.PlayRadio(null, it, query.addFavorite)
            }
            "podcast" -> id?.let {
                it.toLongOrNull()?.let { podcastId -> AppProxyAction.ShowPodcastEpisodes(podcastId, query.addFavorite) }
                    ?: AppProxyAction.ShowPodcastEpisodes(null, it, query.addFavorite)
            }
            "podcasts" -> if (id == null) AppProxyAction.MenuPodcasts else
                AppProxyAction.ShowPodcastEpisodes(id.toLongOrNull(), id.takeIf { it.toLongOrNull() == null }, query.addFavorite)
            "stations" -> AppProxyAction.MenuStations
            "radio_list" -> AppProxyAction.OpenRadioList
            "home", "nationals" -> AppProxyAction.OpenHomeTab(query.tabKey)
            "sleep_timer" -> AppProxyAction.OpenSleepTimerDialog
            "pro_version" -> AppProxyAction.ShowProVersion
            else -> null
        }
    }
}
