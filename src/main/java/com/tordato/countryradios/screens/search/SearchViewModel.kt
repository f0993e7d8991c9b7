/*
 * Runs station and podcast searches for the search screen and exposes the outcome as an
 * AppAsyncRequest stream of Loading, Success or Failed. search keeps at most one running job,
 * reuses a recent result for the same query, and resolves station ids and podcast rows in
 * parallel. The search id from each successful result is held until the first station or podcast
 * tap, which reports click feedback once. Tap, favourite and list-refresh events are pushed
 * through one-shot LiveEvent streams for the screen to act on.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.search.SearchFeedbackType
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiPlayerState
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hadilq.liveevent.LiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class SearchViewModel(
    private val repository: SearchRepository,
    private val contentRepository: CountryContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase,
    private val gamesRepository: GamesRepository2,
) : ViewModel() {

    /**
     * A finished search: timestamp drives the 30-minute reuse check in search, and searchUuid is
     * matched against searchUuidToReport when a result is tapped.
     */
    data class SearchResultResolved(
        val query: String,
        val timestamp: Long,
        val searchUuid: String?,
        val stations: List<Radio>,
        val podcasts: List<Podcast>,
    )

    /**
     * Only the latest search runs; search and onCleared cancel the previous job.
     */
    private var searchJob: Job? = null
    private val mutableSearchState = MutableLiveData<AppAsyncRequest<SearchResultResolved>>()

    // Search id whose click feedback has not been sent yet; cleared once reported
    private val searchUuidToReport = AtomicReference<String?>(null)

    /**
     * Writable holders stay public, while the readOnly views below are what observers subscribe
     * to.
     */
    val mutablePlayerState = MutableLiveData<UiPlayerState>()
    val mutableGenericEvent = LiveEvent<Any>()
    val mutableSearchUiActions = LiveEvent<SearchUiActions>()
    val searchState = mutableSearchState.readOnly
    val playerState = mutablePlayerState.readOnly
    val genericEvent = mutableGenericEvent.readOnly
    val searchUiActions = mutableSearchUiActions.readOnly

    override fun onCleared() {
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * Reports only Podcast or Radio taps, and only while the current state is a Success whose
     * search id is non-blank.
     */
    private fun reportSearchFeedback(position: Int, listItem: UserSelectable) {
        val clickedItemType = when (listItem) {
            is Podcast -> SearchFeedbackType.PODCAST
            is Radio -> SearchFeedbackType.RADIO
            else -> return
        }
        val clickedItemId = listItem.objectId

        val searchUuid =
            (mutableSearchState.value as? AppAsyncRequest.Success<SearchResultResolved>)?.data?.searchUuid
        if (!searchUuid.isNullOrBlank()) {
            // getAndSet clears the pending id before comparing, so only the first tap after a
            // search is reported, and a mismatch also discards it.
            val compareResult = searchUuidToReport.getAndSet(null)
            if (compareResult == searchUuid) {
                // Positions are reported one-based: a tap on the first row (position 0) is sent as
                // 1.
                repository.searchFeedback(searchUuid, position + 1, clickedItemType, clickedItemId)
            }
        }
    }

    /**
     * A station or podcast became or stopped being a favourite or recent: the shown lists redraw
     * their rows' favourite state.
     */
    fun fetchRecentContentAndFavorites() {
        mutableGenericEvent.postValue(`UiGenericEvent$UserSelectableChanged`.INSTANCE)
    }

    /** A result row was tapped: the screen showing the results opens or plays it. */
    fun onItemClicked(item: UserSelectable) {
        mutableSearchUiActions.value = SearchUiActions.SelectedListItem(item)
    }

    /** A result's star was tapped: the item becomes a favourite, or stops being one. */
    fun toggleFavorite(item: UserSelectable) {
        viewModelScope.launch {
            if (favoritesUseCase.toggleFavoriteSync(item)) {
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }

    /**
     * Feedback runs in viewModelScope, and any failure goes to Crashlytics instead of reaching the
     * screen.
     */
    fun userClickedListItem(resultsPosition: Int, item: UserSelectable) {
        viewModelScope.launch {
            try {
                reportSearchFeedback(resultsPosition, item)
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }

    /**
     * isReload only skips registerSearch. It does not bypass the reuse check below.
     */
    fun search(searchText: String, isReload: Boolean) {
        val requestState = mutableSearchState.value

        if (requestState is AppAsyncRequest.Success) {
            val data = requestState.data
            val diff = System.currentTimeMillis() - data.timestamp
            // toMinutes truncates, so a result 30 min 59 s old (diff 1,859,000 ms → 30) is reused,
            // while one 31 minutes old triggers a new search.
            if (data.query == searchText && TimeUnit.MILLISECONDS.toMinutes(diff) <= 30) {
                Timber.d("Skip search request (results are already in memory)")
                return
            }
        }

        // Cancelling the old job, together with the isActive checks, keeps a slower, older search
        // from posting over a newer one.
        searchJob?.cancel()
        mutableSearchState.postValue(AppAsyncRequest.Loading)
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                if (!isReload) {
                    gamesRepository.registerSearch(searchText)
                }

                // A missing device token is sent as an empty string.
                val newSearchToken = Preferences.deviceToken.orEmpty()
                val searchResults = repository.search(searchText, newSearchToken)
                // A null response becomes Failed with its own error, so the screen never stays on
                // Loading.
                if (searchResults == null) {
                    if (isActive) {
                        val error = RuntimeException("Search results for \"$searchText\" came back null")
                        mutableSearchState.postValue(AppAsyncRequest.Failed(error))
                    }
                    return@launch
                }

                // Station ids are resolved to Radio rows while podcast entries are mapped to
                // Podcast objects in parallel. Both must finish before a result is posted.
                val radiosTask = async {
                    contentRepository.getStationsWithIdsSorted(searchResults.stations)
                }

                val podcastsTask = async {
                    searchResults.podcasts.map {
                        Podcast(it.id, it.name, null, it.artistName, it.artworkUrl)
                    }
                }

                val stations = radiosTask.await()
                val podcasts = podcastsTask.await()

                if (isActive) {
                    val resolvedResult = SearchResultResolved(
                        searchText,
                        System.currentTimeMillis(),
                        searchResults.searchUuid,
                        stations,
                        podcasts,
                    )
                    // The id is stored before Success is posted, so a tap on the new rows finds it
                    // pending.
                    searchUuidToReport.set(searchResults.searchUuid)
                    mutableSearchState.postValue(AppAsyncRequest.Success(resolvedResult))
                }
            } catch (e: Exception) {
                if (isActive) {
                    mutableSearchState.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }
}
