/*
 * Exposes deeplink query parameters as typed properties, reading them from the URI again on every
 * access.
 */
package com.tordato.countryradios.parsers.applinks

import android.net.Uri

// Values read from the query parameters of a deeplink URI
internal class ParseDeeplinkAddFavorite(
    private val queryUri: Uri
) {
    /**
     * True only for the exact value "1"; "true" or a missing parameter both give false.
     */
    val addFavorite: Boolean
        get() = queryUri.getQueryParameter("add_favorite") == "1"

    val tabName: String?
        get() = queryUri.getQueryParameter("tab_name")

    val tabKey: String?
        get() = queryUri.getQueryParameter("tab_key")

    val tabPosition: Int?
        get() = queryUri.getQueryParameter("tab_position")?.toIntOrNull()
}
