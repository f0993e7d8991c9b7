/*
 * Declares, without implementing, the analytics calls for user settings, main-menu clicks,
 * playback results, first-session clicks, consent state, ads and remote config. Callers see only
 * this interface, so the implementation behind it can change without touching them. The nested
 * enums and the sealed click hierarchy are used only as arguments to this interface's own methods.
 */
package com.garlano.ituner.analytics2

interface AnalyticsManager2 {
    // User settings
    fun setCurrentListingType(isGridSelected: Boolean)
    fun changedClockModeSetting(clockModeActivated: Boolean)
    /**
     * The enabled flag and the time are passed together, so a disabled alarm still passes a time
     * value.
     */
    fun setUserAlarmTime(enabled: Boolean, minutesSinceMidnight: Int)

    // Clicked from main menu
    fun clickedHome()
    fun clickedHomeTab(title: CharSequence)
    fun clickedNationals()
    fun clickedRegionList()
    fun clickedRegionals()
    fun clickedStations()
    fun clickedPodcasts()
    fun clickedSettings()
    fun clickedFavorites()

    // Recorded app events
    fun radioPlayStartSuccess()
    /**
     * Unlike the success call, a failure passes the station uid and whether a network was present.
     */
    fun radioPlayStartFailed(uid: Long, hasNetwork: Boolean)
    fun podcastPlayStartSuccess()
    fun podcastPlayStartFailed(uid: Long, hasNetwork: Boolean)
    fun openedPlayerDetail()
    fun addedToFavorites()
    fun stationPlayed(uid: Long)
    fun clickedSuggestionsNotificationListen()
    fun clickedSuggestionsNotificationPlayable(position: Int)
    fun viewedRegionList()
    fun viewedRegionDetail()
    fun clickedListingList()
    fun clickedListingGrid()
    fun usedSearch()
    fun usedAlarm()
    fun clickedBatteryPreference()
    fun showSuggestionsNotification()

    // User properties
    fun setCurrentLocationPermission(locationType: String)
    fun setUserLtv(microsUSD: Long)

    /**
     * Names the case in which a location permission answer was given; passed to both the granted
     * and the rejected call below.
     */
    enum class LocationPermissionTestBranch {
        NO_POPUP,
        POPUP_AT_MAIN_ACTIVITY,
        POPUP_INSIDE_NEAR_ME,
        AFTER_PLAY
    }

    fun permissionLocationGranted(branch: LocationPermissionTestBranch)
    fun permissionLocationRejected(branch: LocationPermissionTestBranch)

    // First session tracking
    sealed interface FirstSessionClicks {
        object HomeOrNationals : FirstSessionClicks
        // Data classes carry a tab title or list position, so two clicks are equal only when those
        // values match; the objects carry nothing.
        data class HomeTab(val title: String) : FirstSessionClicks
        object StationsList : FirstSessionClicks
        object RegionList : FirstSessionClicks
        object RegionListDetail : FirstSessionClicks
        object Search : FirstSessionClicks
        object Podcasts : FirstSessionClicks
        object Favorites : FirstSessionClicks
        object Preferences : FirstSessionClicks
        data class RadioItem(val position: Int) : FirstSessionClicks
        data class PodcastItem(val position: Int) : FirstSessionClicks
    }
    fun setFirstSessionVersionName(versionName: String)
    fun setFirstSessionTimestamp(timestampSeconds: Long)
    /**
     * Takes one case of FirstSessionClicks, while the first-click methods below take no arguments.
     */
    fun firstSessionAnyClick(where: FirstSessionClicks)
    fun firstSessionFirstClickInLegacyStations()
    fun firstSessionFirstClickInRegions()
    fun firstSessionFirstClickInPodcasts()
    fun firstSessionFirstClickInCustomTab()
    fun firstSessionFirstClickInTopStations()
    fun listenedOver5Hours()
    fun listenedOver10Hours()
    fun firstSessionFirstClickSearch()

    // GDPR + CMP
    enum class GdprUserState { UNKNOWN, OUTSIDE_GDPR, CONSENTED, REJECTED }
    /**
     * Takes the four-state enum rather than a Boolean, so unknown and outside-GDPR stay apart from
     * consent and rejection.
     */
    fun setGdprAllowPersonalizedAds(state: GdprUserState)
    /**
     * The four consent flags are independent, so any combination of them can be passed.
     */
    fun setUserAnalyticsConsent(analyticsStorage: Boolean, adStorage: Boolean, adUserData: Boolean, adPersonalization: Boolean)

    fun cmpPopupDisplayed()
    fun cmpPopupRepeatedDisplayed()
    fun cmpChoseUnknown()
    fun cmpChosePersonalizedAds()
    fun cmpChoseNonPersonalizedAds()
    fun cmpChoseLimitedAds()
    fun cmpPopupRepeatedAccepted()
    fun cmpPopupRepeatedRejected()

    // Ads
    fun adsSawInterstitial()
    fun adsShowInterstitialFailed()

    // Remote Config
    fun fetchedRemoteConfigParams()
}
