/*
 * Runs searches through the API after collapsing whitespace, passing the app codename, the default
 * country code and the first configured locale. Blank input never reaches the API: search returns
 * an empty SearchResult and searchSingle returns an empty list. Feedback maps the local type onto
 * the API enum before it is sent.
 */
package com.garlano.ituner.repositories.search

import com.garlano.ituner.MyApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import de.pellatec.truth.i2
import java.util.regex.Pattern

object SearchRepositoryImpl : SearchRepository {
    private fun execute(searchText: String, deviceToken: String): SearchResult? {
        // Each whitespace run becomes one space, so "rock  \t fm" becomes "rock fm"; a run at
        // either end is kept as a single space rather than trimmed.
        val pattern = Pattern.compile("\\s+")
        val matcher = pattern.matcher(searchText)
        val formattedSearch = matcher.replaceAll(" ")
        val result = API.search2(
            formattedSearch,
            AppSettingsManager.appCodename,
            Preferences.getDefaultCountryCode(),
            locale,
            deviceToken
        )
        // A null API result stays null rather than becoming an empty SearchResult.
        return result?.let {
            SearchResult(
                searchUuid = it.searchUuid,
                stations = it.stations,
                podcasts = it.podcasts
            )
        }
    }

    private fun executeSingle(searchText: String, deviceToken: String): List<UserSelectable> {
        val pattern = Pattern.compile("\\s+")
        val matcher = pattern.matcher(searchText)
        val formattedSearch = matcher.replaceAll(" ")
        return API.searchSingle(
            MyApplication.getInstance().daoSession,
            formattedSearch,
            AppSettingsManager.appCodename,
            Preferences.getDefaultCountryCode(),
            locale,
            deviceToken
        )
    }

    /**
     * Recomputed on every read from the first locale of the current configuration, so
     * configuration changes are picked up.
     */
    private val locale: String
        get() = i2
            .getLocales(MyApplication.getInstance().resources.configuration)
            .get(0)
            .toString()

    override fun search(searchText: String, deviceToken: String): SearchResult? {
        return if (searchText.isBlank()) {
            SearchResult()
        } else {
            execute(searchText, deviceToken)
        }
    }

    override fun searchFeedback(searchUuid: String, clickedPosition: Int, type: SearchFeedbackType, objectId: Long) {
        API.searchFeedback(
            AppSettingsManager.appCodename,
            searchUuid,
            clickedPosition,
            type.toApi(),
            objectId
        )
    }

    override fun searchSingle(searchText: String, deviceToken: String): List<UserSelectable> {
        return if (searchText.isBlank()) {
            emptyList()
        } else {
            executeSingle(searchText, deviceToken)
        }
    }
}

/**
 * The when is exhaustive, so a new SearchFeedbackType value fails compilation until it is mapped
 * here.
 */
internal fun SearchFeedbackType.toApi(): API.SearchFeedbackObjectType {
    return when (this) {
        SearchFeedbackType.RADIO -> API.SearchFeedbackObjectType.RADIO
        SearchFeedbackType.PODCAST -> API.SearchFeedbackObjectType.PODCAST
    }
}
