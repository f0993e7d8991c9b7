package de.pellatec.truth

import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the remote TOOLTIPS value: a JSON array of tooltips, each with its "message", the
 * "session" number it shows on, and the "screen" it points at ("home_tab", "favorites",
 * "podcasts", "preferences"); a home tab is named by "tab_key", "tab_name" or "tab_position".
 * Malformed JSON throws; an unknown screen gives TooltipData.Unknown.
 */
object e0 {
    @JvmStatic
    fun parseRoot(json: String): List<TooltipData> {
        val array = JSONArray(json)
        return (0 until array.length()).map { parseTooltip(array.getJSONObject(it)) }
    }

    private fun parseTooltip(json: JSONObject): TooltipData {
        val screenType = when (json.optString("screen")) {
            "home_tab" -> TooltipData.HighlightHomeTab(
                json.optString("tab_key").ifEmpty { null },
                json.optString("tab_name").ifEmpty { null },
                if (json.has("tab_position")) json.getInt("tab_position") else null,
            )
            "favorites" -> TooltipData.Favorites
            "podcasts" -> TooltipData.Podcasts
            "preferences" -> TooltipData.Preferences
            else -> TooltipData.Unknown
        }
        return TooltipData(json.getString("message"), json.getInt("session"), screenType)
    }
}
