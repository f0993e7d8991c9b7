/*
 * Keeps the state of a near-me stations screen in LiveData and loads it on an IO coroutine. The
 * state starts as Loading. loadItems checks the last known IP and GPS locations and posts a
 * failure kind when neither is known. Otherwise it fetches nearby stations and posts Success or
 * FailedUnknown. toggleFavorite works apart from the screen state and sends a goal event only when
 * the toggle reports true.
 */
package com.tordato.countryradios.screens.home.nearme

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.location.MytunerLocation
import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.CountryRadiosApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NearMeViewModel : ViewModel() {

    private val analyticsManager by lazy { MyApplication.instance.analyticsManager }
    /**
     * One lazy instance is shared by contentRepository and favoritesUseCase, so both read and
     * write the same user content.
     */
    private val userContent by lazy {
        UserContentRepository()
    }
    private val contentRepository by lazy {
        AppContentRepository(
            CountryContentRepository(GetLastLocationAny),
            userContent
        )
    }
    private val favoritesUseCase by lazy {
        RecentFavoritesUseCase(userContent, PodcastsRepository, analyticsManager)
    }

    // Combines all screen state
    private val mutableUiState = MutableLiveData<NearMeUiState>()
    val uiState: LiveData<NearMeUiState> = mutableUiState.readOnly

    init {
        mutableUiState.postValue(NearMeUiState.Loading)
    }

    /**
     * Ignores modelClass and always builds a NearMeViewModel; the unchecked cast fits it to the
     * generic return type.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NearMeViewModel() as T
        }
    }

    fun loadItems(hasPermission: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val ip: MytunerLocation? = MytunerLocationManager.lastLocationIp
            val gps: MytunerLocation? = MytunerLocationManager.lastLocationGps
            // With neither location known nothing is fetched, and hasPermission picks the failure:
            // true gives FailedNoLocation, false gives FailedNoPermission.
            if (ip == null && gps == null) {
                if (hasPermission) mutableUiState.postValue(NearMeUiState.FailedNoLocation)
                else mutableUiState.postValue(NearMeUiState.FailedNoPermission)
                return@launch
            }

            try {
                // postValue delivers only the latest pending value, so a quick fetch may reach
                // observers without this Loading showing.
                mutableUiState.postValue(NearMeUiState.Loading)
                val data = withContext(Dispatchers.IO) { contentRepository.getNearMeStations() }
                mutableUiState.postValue(NearMeUiState.Success(hasPermission, data))
            } catch (e: Throwable) {
                mutableUiState.postValue(NearMeUiState.FailedUnknown(hasPermission, e))
            }
        }
    }

    fun toggleFavorite(item: Radio) {
        viewModelScope.launch(Dispatchers.IO) {
            // A false result from the toggle sends no goal event.
            if (favoritesUseCase.toggleFavoriteSync(item)) {
                CountryRadiosApplication.instance.facebookGoalEvents.addedRadioToFavorites()
            }
        }
    }
}
