/*
 * Loads the user's recent items for the home screen and exposes them as LiveData holding a
 * loading, success or failure state. It also toggles an item's favorite status. The repositories
 * and the favorites use case are built lazily on first use. Loading starts once in init and reruns
 * whenever loadItems is called. Both public methods launch on viewModelScope, so their work ends
 * when the ViewModel is cleared.
 */
package com.tordato.countryradios.screens.home.recents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest

import kotlinx.coroutines.launch

class HomeRecentsViewModel : ViewModel() {

    private val analyticsManager by lazy { MyApplication.getInstance().analyticsManager }
    private val userContent by lazy { UserContentRepository() }
    private val contentRepository by lazy {
        AppContentRepository(
            CountryContentRepository(GetLastLocationAny),
            userContent
        )
    }
    private val favoritesUseCase by lazy {
        RecentFavoritesUseCase(
            userContent,
            PodcastsRepository,
            analyticsManager
        )
    }

    private val mutableItems: MutableLiveData<AppAsyncRequest<List<UserSelectable>>> =
        MutableLiveData()

    /**
     * mutableItems must be declared above this block, since initializers run in order. loadItems
     * touches only it and lazy properties, so it may run before items is assigned.
     */
    init {
        loadItems()
    }

    val items: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableItems.readOnly

    fun loadItems() {
        viewModelScope.launch {
            // Each call sets Loading before getRecents suspends, so observers see Loading and then
            // Success or Failed.
            mutableItems.value = AppAsyncRequest.Loading
            try {
                // Items are mapped to their selectable and duplicates dropped by equals, keeping
                // first-seen order; for example, [A, B, A] becomes [A, B].
                mutableItems.value =
                    AppAsyncRequest.Success(
                        contentRepository.getRecents()
                            .map { it.selectable }
                            .distinct()
                    )
            } catch (t: Throwable) {
                // Any error from getRecents becomes a Failed state carrying the throwable.
                mutableItems.value = AppAsyncRequest.Failed(t)
            }
        }
    }

    fun toggleFavorite(item: UserSelectable) {
        viewModelScope.launch {
            // The goal event fires only when toggleFavoriteSync returns true.
            if (favoritesUseCase.toggleFavoriteSync(item))
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
        }
    }
}
