/*
 * Holds the home screen's favorites list as observable request state and lets the user flip an
 * item's favorite status. Construction calls loadItems, which publishes Loading, reads favorites
 * off the main thread through a lazily built repository, then publishes Success or Failed. The
 * list repository and the favorites use case share one user-content repository instance.
 * toggleFavorite does not reload the list.
 */
package com.tordato.countryradios.screens.home.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeFavoritesViewModel : ViewModel() {

    private val analyticsManager: AnalyticsManager2 by lazy { MyApplication.instance.analyticsManager }
    private val userContent: UserContentRepository by lazy { UserContentRepository() }
    private val contentRepository: AppContentRepository by lazy {
        AppContentRepository(
            CountryContentRepository(GetLastLocationAny),
            userContent
        )
    }

    private val favoritesUseCase: RecentFavoritesUseCase by lazy {
        RecentFavoritesUseCase(userContent, PodcastsRepository, analyticsManager)
    }

    private val mutableItems: MutableLiveData<AppAsyncRequest<List<UserSelectable>>> = MutableLiveData()

    /**
     * Property initializers and init blocks run in declaration order, so mutableItems already
     * exists when loadItems writes to it here.
     */
    init {
        loadItems()
    }

    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.readOnly

    fun loadItems() {
        viewModelScope.launch {
            mutableItems.value = AppAsyncRequest.Loading
            try {
                val result = withContext(Dispatchers.IO) {
                    // Entries that map to an equal selectable collapse into one, for example two
                    // favorites with the same selectable yield a single list item.
                    contentRepository.getFavorites().map { it.selectable }.distinct()
                }
                mutableItems.value = AppAsyncRequest.Success(result)
            } catch (e: Throwable) {
                mutableItems.value = AppAsyncRequest.Failed(e)
            }
        }
    }

    fun toggleFavorite(item: UserSelectable) {
        viewModelScope.launch {
            // The returned flag gates the goal event, so a toggle that removes a favorite sends
            // nothing.
            val latestActionWasSetFavorite = favoritesUseCase.toggleFavoriteSync(item)
            if (latestActionWasSetFavorite) {
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }
}
