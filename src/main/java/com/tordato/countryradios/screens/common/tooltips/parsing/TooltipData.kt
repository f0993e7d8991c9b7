/*
 * Holds a tooltip's message, the session number it is tied to and the screen it belongs to. It
 * also derives a preference key string from the screen type.
 */
package com.tordato.countryradios.screens.common.tooltips.parsing

data class TooltipData(
    val message: String,
    val showOnSessionNumber: Int,
    val screenType: ScreenType,
) {
    sealed interface ScreenType
    data class HighlightHomeTab(val tabKey: String?, val tabName: String?, val tabPosition: Int?) : ScreenType
    object Favorites : ScreenType
    object Podcasts : ScreenType
    object Preferences : ScreenType
    object Unknown : ScreenType

    /**
     * HighlightHomeTab prefers tabKey, then tabName, then tabPosition. For example, (null, "News",
     * 2) gives "pref_key_tooltip_home_name_News", and all nulls give "pref_key_tooltip_home".
     * Unknown returns an empty string instead of a key.
     */
    fun getPreferenceName(): String {
        if (screenType == Unknown) {
            return ""
        }
        // The when must cover every ScreenType because the interface is sealed, so adding a screen
        // type forces a new branch here.
        val uniqueIdentifier = when (screenType) {
            is HighlightHomeTab -> {
                screenType.tabKey?.let { "home_key_$it" }
                    ?: screenType.tabName?.let { "home_name_$it" }
                    ?: screenType.tabPosition?.let { "home_pos_$it" }
                    ?: "home"
            }
            Favorites -> "favorites"
            Podcasts -> "podcasts"
            Preferences -> "preferences"
            Unknown -> ""
        }
        return "pref_key_tooltip_$uniqueIdentifier"
    }
}
