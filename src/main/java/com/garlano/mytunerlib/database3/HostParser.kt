/*
 * Turns the comma-separated user field of SettingsData into a list of host strings.
 */
package com.garlano.mytunerlib.database3

import com.garlano.mytunerlib.model.settings.sections.extra.custom.SettingsData

object HostParser {
    fun parseHosts(settings: SettingsData): ArrayList<String> {
        // Pieces are trimmed and blank ones dropped, so " a, ,b " yields [a, b] and an empty field
        // yields an empty list.
        return settings.user
            .split(",")
            .map { it.trim() }
            .filterTo(ArrayList(), String::isNotBlank)
    }
}
