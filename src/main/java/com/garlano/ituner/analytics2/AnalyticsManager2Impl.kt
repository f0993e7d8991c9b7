/*
 * Sends app analytics to every AnalyticsService in the injected list. Most methods first write a
 * Timber debug line, then map their arguments to a fixed event or user-property name, with an
 * optional Bundle, and call logEvent or setUserProperty on each service in list order. The class
 * keeps no state besides the list, so its methods can be called in any order. With an empty list,
 * each call does nothing beyond the debug log. Some inputs are clamped or bucketed before they are
 * sent: tab names are cut to 100 characters, notification positions outside 1..4 become 0, and
 * alarm times are reduced to ten-minute slots.
 */
package com.garlano.ituner.analytics2

import android.os.Bundle

import com.garlano.coreprovider.analytics.AnalyticsService

import de.pellatec.truth.i1

import java.util.Locale

import timber.log.Timber

/**
 * The services are iterated on every call, so their order in the list is the order in which each
 * one receives an event or property.
 */
class AnalyticsManager2Impl(
    private val services: List<AnalyticsService>
) : AnalyticsManager2 {

    override fun addedToFavorites() {
        Timber.d("addedToFavorites()")
        services.forEach { it.logEvent("V2_ADDED_TO_FAVORITES", null) }
    }

    override fun adsSawInterstitial() {
        Timber.d("adsSawInterstitial()")
        services.forEach { it.logEvent("ADS_SAW_INTERSTITIAL", null) }
    }

    override fun adsShowInterstitialFailed() {
        Timber.d("adsShowInterstitialFailed()")
        services.forEach { it.logEvent("ADS_SHOW_INTERSTITIAL_FAILED", null) }
    }

    override fun changedClockModeSetting(enabled: Boolean) {
        Timber.d("changedClockModeSetting($enabled)")
        // The enabled state picks one of two event names instead of adding a parameter, so
        // enabling and disabling show up as separate events.
        val event = if (enabled) "CLOCK_MODE_ENABLED" else "CLOCK_MODE_DISABLED"
        services.forEach { it.logEvent(event, null) }
    }

    override fun clickedBatteryPreference() {
        Timber.d("clickedBatteryPreference()")
        services.forEach { it.logEvent("V2_BATTERY_PREFERENCE_CLICKED", null) }
    }

    override fun clickedFavorites() {
        Timber.d("clickedFavorites()")
        services.forEach { it.logEvent("V2_CLICKED_FAVORITES", null) }
    }

    override fun clickedHome() {
        Timber.d("clickedHome()")
        services.forEach { it.logEvent("V2_CLICKED_HOME", null) }
    }

    override fun clickedHomeTab(tabName: CharSequence) {
        // Shadowing the parameter means the trimmed value is used for both the log line and the
        // bundle; a 130-character name is sent as its first 100 characters.
        val tabName: CharSequence = tabName.trimEventValueParameter()
        Timber.d("clickedNationalsTab() => $tabName")
        // One Bundle is built per call and the same instance is passed to every service.
        val bundle = Bundle().apply {
            putCharSequence("TAB_NAME", tabName)
        }
        services.forEach { it.logEvent("V2_CLICKED_HOME_TAB", bundle) }
    }

    override fun clickedListingGrid() {
        Timber.d("clickedListingGrid()")
        services.forEach { it.logEvent("V2_CLICKED_LISTING_GRID", null) }
    }

    override fun clickedListingList() {
        Timber.d("clickedListingList()")
        services.forEach { it.logEvent("V2_CLICKED_LISTING_LIST", null) }
    }

    override fun clickedNationals() {
        Timber.d("clickedNationals()")
        services.forEach { it.logEvent("V2_CLICKED_NATIONALS", null) }
    }

    override fun clickedPodcasts() {
        Timber.d("clickedPodcasts()")
        services.forEach { it.logEvent("V2_CLICKED_PODCASTS", null) }
    }

    override fun clickedRegionList() {
        Timber.d("clickedRegionList()")
        services.forEach { it.logEvent("V2_CLICKED_REGION_LIST", null) }
    }

    override fun clickedRegionals() {
        Timber.d("clickedRegionals()")
        services.forEach { it.logEvent("V2_CLICKED_REGIONALS", null) }
    }

    override fun clickedSettings() {
        Timber.d("clickedSettings()")
        services.forEach { it.logEvent("V2_CLICKED_SETTINGS", null) }
    }

    override fun clickedStations() {
        Timber.d("clickedStations()")
        services.forEach { it.logEvent("V2_CLICKED_STATIONS", null) }
    }

    override fun clickedSuggestionsNotificationListen() {
        Timber.d("clickedSuggestionsNotificationListen()")
        services.forEach { it.logEvent("NOTIF_SUGGESTED_LISTEN", null) }
    }

    override fun clickedSuggestionsNotificationPlayable(position: Int) {
        Timber.d("clickedSuggestionsNotificationPlayable()")
        // Only positions 1 to 4 keep their value; anything else, including 0, negatives and 7,
        // maps to 0. Event names are therefore limited to NOTIF_SUGGESTED_PLAY_0 through
        // NOTIF_SUGGESTED_PLAY_4; for example, 3 gives NOTIF_SUGGESTED_PLAY_3 and 9 gives
        // NOTIF_SUGGESTED_PLAY_0.
        val positionSafe = if (position in 1..4) position else 0
        services.forEach { it.logEvent("NOTIF_SUGGESTED_PLAY_$positionSafe", null) }
    }

    override fun cmpChoseLimitedAds() {
        Timber.d("cmpChoseLimitedAds")
        services.forEach { it.logEvent("CMP_LIMITED_ADS") }
    }

    override fun cmpChoseNonPersonalizedAds() {
        Timber.d("cmpChoseNonPersonalizedAds")
        services.forEach { it.logEvent("CMP_NON_PERSONALIZED_ADS") }
    }

    override fun cmpChosePersonalizedAds() {
        Timber.d("cmpChosePersonalizedAds")
        services.forEach { it.logEvent("CMP_ALLOW_PERSONALIZED_ADS") }
    }

    override fun cmpChoseUnknown() {
        Timber.d("cmpChoseUnknown")
        services.forEach { it.logEvent("CMP_UNKNOWN") }
    }

    override fun cmpPopupDisplayed() {
        Timber.d("cmpPopupDisplayed()")
        services.forEach { it.logEvent("CMP_CONSENT_SHOW_POPUP") }
    }

    override fun cmpPopupRepeatedAccepted() {
        Timber.d("cmpPopupRepeatedAccepted()")
        services.forEach { it.logEvent("CMP_CONSENT_ACCEPTED_REPOPUP") }
    }

    override fun cmpPopupRepeatedDisplayed() {
        Timber.d("cmpPopupRepeatedDisplayed()")
        services.forEach { it.logEvent("CMP_CONSENT_SHOW_REPOPUP") }
    }

    override fun cmpPopupRepeatedRejected() {
        Timber.d("cmpPopupRepeatedRejected()")
        services.forEach { it.logEvent("CMP_CONSENT_REJECTED_REPOPUP") }
    }

    override fun fetchedRemoteConfigParams() {
        Timber.d("fetchedRemoteConfigParams()")
        services.forEach { it.logEvent("FETCHED_REMOTE_CONFIG_DATA") }
    }

    /**
     * A play-item click produces two events: FIRST_SESSION_PLAY with the position, and then
     * FIRST_SESSION_CLICK with the source label. Every other variant produces only
     * FIRST_SESSION_CLICK.
     */
    override fun firstSessionAnyClick(where: AnalyticsManager2.FirstSessionClicks) {
        Timber.d("firstSessionAnyClick: $where")

        // This when has no else, so it must cover every FirstSessionClicks subtype, and adding a
        // subtype will not compile until it gets a label here. Singleton variants are matched by
        // equality and data-carrying ones with is; HomeTab puts its title into the label, so a
        // title of News gives "Home tab: News".
        val source: String = when (where) {
            AnalyticsManager2.FirstSessionClicks.Favorites -> "Favorites"
            AnalyticsManager2.FirstSessionClicks.HomeOrNationals -> "Home or Nationals"
            AnalyticsManager2.FirstSessionClicks.Podcasts -> "Podcasts"
            AnalyticsManager2.FirstSessionClicks.Preferences -> "Preferences"
            AnalyticsManager2.FirstSessionClicks.RegionList -> "Region List"
            AnalyticsManager2.FirstSessionClicks.RegionListDetail -> "Region List Detail"
            AnalyticsManager2.FirstSessionClicks.Search -> "Search"
            AnalyticsManager2.FirstSessionClicks.StationsList -> "Stations (old UI)"
            is AnalyticsManager2.FirstSessionClicks.PodcastItem -> "Podcast play item"
            is AnalyticsManager2.FirstSessionClicks.RadioItem -> "Radio play item"
            is AnalyticsManager2.FirstSessionClicks.HomeTab -> "Home tab: ${where.title}"
        }

        // Only PodcastItem and RadioItem carry a position; all other variants give null, which
        // skips the play event below.
        val positionPlayed: Int? = when (where) {
            is AnalyticsManager2.FirstSessionClicks.PodcastItem -> where.position
            is AnalyticsManager2.FirstSessionClicks.RadioItem -> where.position
            else -> null
        }

        // The play event is sent before the click event, so each service receives the two in that
        // order.
        if (positionPlayed != null) {
            Timber.d("firstSession play position: $positionPlayed")
            val bundle = i1.bundleOf("FIRST_SESSION_PLAY_POSITION" to positionPlayed)
            services.forEach { it.logEvent("FIRST_SESSION_PLAY", bundle) }
        }

        val bundle = i1.bundleOf("FIRST_SESSION_CLICK_WHERE" to source)
        services.forEach { it.logEvent("FIRST_SESSION_CLICK", bundle) }
    }

    override fun firstSessionFirstClickInCustomTab() {
        Timber.d("firstSessionFirstClickInCustomTab()")
        services.forEach { it.logEvent("FIRST_CLICK_PLAY_ITEM_CUSTOM_TAB") }
    }

    override fun firstSessionFirstClickInLegacyStations() {
        Timber.d("firstSessionFirstClickInLegacyStations()")
        services.forEach { it.logEvent("FIRST_CLICK_PLAY_ITEM_LEGACY_STATIONS") }
    }

    override fun firstSessionFirstClickInPodcasts() {
        Timber.d("firstSessionFirstClickInPodcasts()")
        services.forEach { it.logEvent("FIRST_CLICK_PLAY_ITEM_PODCASTS") }
    }

    override fun firstSessionFirstClickInRegions() {
        Timber.d("firstSessionFirstClickInLegacyStations()")
        services.forEach { it.logEvent("FIRST_CLICK_PLAY_ITEM_LOCALS") }
    }

    override fun firstSessionFirstClickInTopStations() {
        Timber.d("firstSessionFirstClickInTopStations()")
        services.forEach { it.logEvent("FIRST_CLICK_PLAY_ITEM") }
    }

    override fun firstSessionFirstClickSearch() {
        Timber.d("firstSessionFirstClickSearch()")
        services.forEach { it.logEvent("FIRST_CLICK_SEARCH") }
    }

    override fun listenedOver10Hours() {
        Timber.d("listenedOver10Hours()")
        services.forEach { it.logEvent("V2_LISTENED_OVER_10_HOURS", null) }
    }

    override fun listenedOver5Hours() {
        Timber.d("listenedOver5Hours()")
        services.forEach { it.logEvent("V2_LISTENED_OVER_5_HOURS", null) }
    }

    override fun openedPlayerDetail() {
        Timber.d("openedPlayerDetail()")
        services.forEach { it.logEvent("OPENED_PLAYER_DETAIL", null) }
    }

    override fun permissionLocationGranted(branch: AnalyticsManager2.LocationPermissionTestBranch) {
        // Each test branch maps to a fixed suffix that becomes part of the event name; for
        // example, POPUP_INSIDE_NEAR_ME gives LOCATION_GRANTED_POPUP_NEAR_ME. The when covers
        // every enum constant, so a new constant must be added here.
        val branchName = when (branch) {
            AnalyticsManager2.LocationPermissionTestBranch.NO_POPUP -> "NO_POPUP"
            AnalyticsManager2.LocationPermissionTestBranch.POPUP_AT_MAIN_ACTIVITY -> "POPUP_MAIN_ACTIVITY"
            AnalyticsManager2.LocationPermissionTestBranch.POPUP_INSIDE_NEAR_ME -> "POPUP_NEAR_ME"
            AnalyticsManager2.LocationPermissionTestBranch.AFTER_PLAY -> "AFTER_PLAY"
        }
        services.forEach { it.logEvent("LOCATION_GRANTED_$branchName") }
    }

    override fun permissionLocationRejected(branch: AnalyticsManager2.LocationPermissionTestBranch) {
        // Uses the same suffixes as the granted case, so granted and rejected event names pair up
        // per branch, e.g. LOCATION_REJECTED_AFTER_PLAY.
        val branchName = when (branch) {
            AnalyticsManager2.LocationPermissionTestBranch.NO_POPUP -> "NO_POPUP"
            AnalyticsManager2.LocationPermissionTestBranch.POPUP_AT_MAIN_ACTIVITY -> "POPUP_MAIN_ACTIVITY"
            AnalyticsManager2.LocationPermissionTestBranch.POPUP_INSIDE_NEAR_ME -> "POPUP_NEAR_ME"
            AnalyticsManager2.LocationPermissionTestBranch.AFTER_PLAY -> "AFTER_PLAY"
        }
        services.forEach { it.logEvent("LOCATION_REJECTED_$branchName") }
    }

    override fun podcastPlayStartFailed(podcastId: Long, hasInternet: Boolean) {
        Timber.d("podcastPlayStartFailed()")
        // The flag is sent as the string "true" or "false" under HAS_INTERNET, not as a boolean
        // value.
        val bundle = i1.bundleOf("HAS_INTERNET" to hasInternet.toString())
        services.forEach { it.logEvent("V3_PODCAST_PLAY_FAILED", bundle) }
    }

    override fun podcastPlayStartSuccess() {
        Timber.d("podcastPlayStartSuccess()")
        services.forEach { it.logEvent("V3_PODCAST_PLAY_SUCCESS", null) }
    }

    override fun radioPlayStartFailed(stationId: Long, hasInternet: Boolean) {
        Timber.d("radioPlayStartFailed()")
        // Uses the same HAS_INTERNET string encoding as the podcast failure event, so the two can
        // be compared by the same parameter.
        val bundle = i1.bundleOf("HAS_INTERNET" to hasInternet.toString())
        services.forEach { it.logEvent("V3_RADIO_PLAY_FAILED", bundle) }
    }

    override fun radioPlayStartSuccess() {
        Timber.d("radioPlayStartSuccess()")
        services.forEach { it.logEvent("V3_RADIO_PLAY_SUCCESS", null) }
    }

    override fun setCurrentListingType(useGrid: Boolean) {
        // This is stored as a user property rather than logged as an event, and its value is
        // either GRID or LIST.
        val desc = if (useGrid) "GRID" else "LIST"
        services.forEach { it.setUserProperty("RADIOS_LISTING_TYPE", desc) }
    }

    override fun setCurrentLocationPermission(value: String) {
        // An empty value sends nothing, so no service receives a CURRENT_LOCATION property for it.
        if (value.isEmpty()) return
        services.forEach { it.setUserProperty("CURRENT_LOCATION", value) }
    }

    override fun setFirstSessionTimestamp(timestampSeconds: Long) {
        // Seconds are sent as their decimal string; for example, 1700000000 is sent as
        // "1700000000".
        services.forEach { it.setUserProperty("FIRST_SESSION_TIMESTAMP", timestampSeconds.toString()) }
    }

    override fun setFirstSessionVersionName(versionName: String) {
        services.forEach { it.setUserProperty("FIRST_SESSION_VERSION", versionName) }
    }

    override fun setGdprAllowPersonalizedAds(userState: AnalyticsManager2.GdprUserState) {
        Timber.d("setGdprAllowPersonalizedAds => $userState")
        // Each GDPR state maps to a string with the same name, and the result is stored under
        // GDPR_POPUP_RESULT. The when covers every enum constant.
        val userStateName = when (userState) {
            AnalyticsManager2.GdprUserState.UNKNOWN -> "UNKNOWN"
            AnalyticsManager2.GdprUserState.OUTSIDE_GDPR -> "OUTSIDE_GDPR"
            AnalyticsManager2.GdprUserState.CONSENTED -> "CONSENTED"
            AnalyticsManager2.GdprUserState.REJECTED -> "REJECTED"
        }
        services.forEach { it.setUserProperty("GDPR_POPUP_RESULT", userStateName) }
    }

    override fun setUserAlarmTime(isEnabled: Boolean, timeInMinutes: Int) {
        // Only minutes of the day from 0 to 1439 (23 * 60 + 59) are accepted; any other value,
        // including negatives, returns without setting a property.
        if (timeInMinutes !in 0..23 * 60 + 59) {
            return // Unsupported
        }
        // The enabled flag picks the property name, so enabled and disabled alarm times are kept
        // as two separate properties.
        val propertyName = when (isEnabled) {
            true -> "ALARM_TIME_ENABLED"
            false -> "ALARM_TIME_DISABLED"
        }
        val hour = timeInMinutes / 60
        val minute = timeInMinutes % 60
        // Minutes are rounded down to a ten-minute slot, and the value covers the slot through
        // slot + 9. For example, 605 gives hour 10, minute 5, slot 0 and the value "10:00-10:09",
        // while 1439 gives "23:50-23:59". Since the slot is at most 50, the upper end never goes
        // past :59.
        val minute10Slot = (minute / 10) * 10
        val propertyValue: String =
            "%02d:%02d".format(Locale.ROOT, hour, minute10Slot) + "-" +
                "%02d:%02d".format(Locale.ROOT, hour, minute10Slot + 9)

        services.forEach { it.setUserProperty(propertyName, propertyValue) }
    }

    override fun setUserAnalyticsConsent(
        analyticsStorageAccepted: Boolean,
        adStorageAccepted: Boolean,
        adUserDataAccepted: Boolean,
        adPersonalizationAccepted: Boolean
    ) {
        // All four consent flags are passed through unchanged to each service, in list order.
        services.forEach {
            it.setUserAnalyticsConsent(
                analyticsStorageAccepted = analyticsStorageAccepted,
                adStorageAccepted = adStorageAccepted,
                adUserDataAccepted = adUserDataAccepted,
                adPersonalizationAccepted = adPersonalizationAccepted
            )
        }
    }

    override fun setUserLtv(microsUSD: Long) {
        // The value is sent as its decimal string; for example, 1500000 is sent as "1500000".
        services.forEach { it.setUserProperty("USER_LTV", microsUSD.toString()) }
    }

    override fun showSuggestionsNotification() {
        Timber.d("showSuggestionsNotification()")
        services.forEach { it.logEvent("NOTIF_SUGGESTED_SHOW_NOTIFICATION", null) }
    }

    override fun stationPlayed(stationId: Long) {
        Timber.d("stationPlayed()")
        // The numeric station id is sent as a string under STATION_ID in a Bundle that all
        // services share.
        val bundle = Bundle().apply {
            putString("STATION_ID", stationId.toString())
        }
        services.forEach { it.logEvent("PLAYED_STATION", bundle) }
    }

    override fun usedAlarm() {
        Timber.d("usedAlarm()")
        services.forEach { it.logEvent("V2_USED_ALARM", null) }
    }

    override fun usedSearch() {
        Timber.d("usedSearch()")
        services.forEach { it.logEvent("V2_USED_SEARCH", null) }
    }

    override fun viewedRegionDetail() {
        Timber.d("viewedRegionDetail()")
        services.forEach { it.logEvent("V2_VIEWED_REGION_DETAIL", null) }
    }

    override fun viewedRegionList() {
        Timber.d("viewedRegionList()")
        services.forEach { it.logEvent("V2_VIEWED_REGION_LIST", null) }
    }

    /**
     * Strings longer than 100 characters become their first 100 characters, because the range 0
     * until 100 covers indices 0 through 99. Strings of 100 characters or fewer are returned as
     * the same instance, so a length of 100 is kept and a length of 101 loses its last character.
     */
    private fun CharSequence.trimEventValueParameter(): CharSequence {
        return if (this.length > 100) {
            this.subSequence(0 until 100)
        } else this
    }
}
