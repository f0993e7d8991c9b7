/*
 * Loads the stations and podcasts shown in one home tab and publishes them through LiveData as
 * loading, success or failure. Construction starts the first load, and loadItems can be called
 * again to reload. The work runs on the IO dispatcher. The two country-top tab types fall back to
 * top stations when the tab has no entries of its own, while every other type uses only the tab's
 * entries. toggleFavorite is independent of loading and records a goal event when an item becomes
 * a favorite.
 */
package com.tordato.countryradios.screens.home.tabitem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

class HomeTabItemViewModel constructor(
    private val tabType : String,
    private val homeTabsRepository : HomeTabsRepository,
    private val contentRepository: AppContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase,
) : ViewModel() {

    /**
     * Only this class writes the value; observers get the read-only items view.
     */
    private val mutableItems = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    val items = mutableItems.readOnly

    init {
        loadItems()
    }

    fun loadItems() {
        viewModelScope.launch {
            // Loading is posted before the work starts, so a reload shows the loading state again
            // before it is replaced by Success or Failed.
            mutableItems.value = AppAsyncRequest.Loading
            try {
                val result = loadItemsInternal(tabType)
                mutableItems.value = AppAsyncRequest.Success(result)
            } catch (e: Throwable) {
                mutableItems.value = AppAsyncRequest.Failed(e)
            }
        }
    }

    private suspend fun loadItemsInternal(tabType : String): List<UserSelectable> = withContext(Dispatchers.IO) {
        // Only these two exact strings take the fallback path; any other tab type, unknown ones
        // included, goes straight to the tab's entries.
        if (tabType == "COUNTRY_TOP" || tabType == "REGIONAL_APP_COUNTRY_TOP") {
            return@withContext loadPopularRadios()
        } else {
            return@withContext loadCustomPlayables()
        }
    }

    // The tab's own items come first; the top stations are only used when the tab has none
    private suspend fun loadPopularRadios(): List<UserSelectable> = coroutineScope {
        val favorites = loadCustomPlayables()
        // If the scope was cancelled while the tab was read, this stops before the large
        // top-stations query.
        ensureActive()

        return@coroutineScope if (favorites.isEmpty()) {
            // Asks for at most 1000 stations, and distinct drops equal entries while keeping the
            // first of each.
            contentRepository.getTopStations(1000)
                .distinct()
        } else {
            favorites
        }
    }

    private suspend fun loadCustomPlayables(): List<UserSelectable> = coroutineScope {
        val homeTabData = homeTabsRepository.getTabWithType(tabType)
        if (homeTabData == null) {
            Timber.d("Tab not found: $tabType")
            return@coroutineScope emptyList()
        }

        // Caps the tab at its first 1000 entries.
        val homeTabPlayableInfos = homeTabData.items
            .take(1000)

        if (homeTabPlayableInfos.isEmpty()) {
            return@coroutineScope emptyList()
        }

        // Radio ids are gathered first so all stations are fetched in one batch lookup.
        val radioIds = homeTabPlayableInfos.filterIsInstance<HomeTabPlayableInfo.RadioData>()
            .map { it.radioId }
        ensureActive()

        val radioIdsToRadios = contentRepository.getStationsWithIds(radioIds)
        val result: MutableList<UserSelectable> = mutableListOf()

        homeTabPlayableInfos.forEach {
            when (it) {
                is HomeTabPlayableInfo.RadioData -> {
                    val radioId = it.radioId
                    // An id with no matching station is skipped silently, and the result keeps the
                    // tab's order.
                    radioIdsToRadios[radioId]?.let { result.add(it) }
                }
                is HomeTabPlayableInfo.PodcastData -> {
                    val podcast = it.podcast
                    result.add(
                        Podcast(
                            podcast.id,
                            podcast.name,
                            null,
                            podcast.artistName,
                            podcast.artworkUrl
                        )
                    )
                }
                else -> {
                    // Do nothing
                }
            }

            // Checks for cancellation whenever the result size is a multiple of 50. Zero counts
            // too, so the check also runs on entries before anything has been added, and it
            // repeats for skipped entries while the size stays at 50.
            if (result.size % 50 == 0) {
                ensureActive()
            }
        }
        ensureActive()
        return@coroutineScope result
    }

    fun toggleFavorite(item: UserSelectable) {
        viewModelScope.launch {
            val nowPersisted = favoritesUseCase.toggleFavoriteSync(item)
            // The event is recorded only when the toggle leaves the item saved, not when it
            // removes it.
            if (nowPersisted) {
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }

}
