/*
 * Splits the comma-separated hosts setting into a list, trimming entries and dropping blank ones,
 * so " a.com, ,b.com," gives [a.com, b.com].
 */
package com.garlano.mytunerlib.database3

import com.garlano.mytunerlib.database.options.entities.config.markers.SettingsData

object HostParser {
    fun parseHosts(settings: SettingsData): ArrayList<String> {
        return settings.hosts
            .split(",")
            .map { it.trim() }
            .filterTo(ArrayList(), String::isNotBlank)
    }
}
