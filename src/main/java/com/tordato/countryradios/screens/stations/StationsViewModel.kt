/*
 * Loads a region list and a station list from CountryContentRepository and publishes each as a
 * Loading, Success or Failed AppAsyncRequest through read-only LiveData. Construction starts the
 * region load, and once the regions succeed it calls reloadStations. reloadStations cancels any
 * earlier station load before it starts a new one. Repository calls run on Dispatchers.IO, while
 * the LiveData is written from viewModelScope. stationsJob is the shared handle that lets a newer
 * load replace an older one.
 */
package com.tordato.countryradios.screens.stations

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StationsViewModel(
    private var regionId: Long,
    private val repository: CountryContentRepository,
    private val favoritesUseCase: RecentFavoritesUseCase
) : ViewModel() {

    private var stationsJob: Job? = null

    class Factory(
        private val regionId: Long,
        private val repository: CountryContentRepository,
        private val favoritesUseCase: RecentFavoritesUseCase
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a StationsViewModel whatever modelClass is requested, which is why the
            // unchecked cast is suppressed.
            return StationsViewModel(regionId, repository, favoritesUseCase) as T
        }
    }

    private val mutableRegions = MutableLiveData<AppAsyncRequest<RegionsUiData>>()
    val regions = mutableRegions.readOnly

    private val mutableStations = MutableLiveData<AppAsyncRequest<List<*>>>()
    val stations = mutableStations.readOnly

    /**
     * viewModelScope runs on Dispatchers.Main.immediate, so this block can start writing LiveData
     * before construction finishes; the LiveData fields therefore have to stay declared above it.
     */
    init {
        viewModelScope.launch {
            stationsJob?.cancel("Will reload regions")
            mutableRegions.value = AppAsyncRequest.Loading

            try {
                val selectedRegionId = regionId
                val regionsUiData = withContext(Dispatchers.IO) {
                    val stationRegions = repository.stationRegions
                    // selectedPosition is the index of the region whose id matches regionId, else
                    // 0, or -1 when there are no regions: for ids [5, 9, 12], regionId 9 gives 1
                    // and regionId 7 gives 0.
                    RegionsUiData(
                        selectedPosition = stationRegions
                            .indexOfFirst { it.id == selectedRegionId }
                            .let { regionIndex ->
                                if (regionIndex != -1) {
                                    regionIndex
                                } else {
                                    if (stationRegions.isEmpty()) -1 else 0
                                }
                            },
                        regions = stationRegions,
                        hasStates = repository.hasStationsByRegions()
                    )
                }
                mutableRegions.value = AppAsyncRequest.Success(regionsUiData)

                // Dispatches its own cancellation
                reloadStations()
            } catch (ex: Throwable) {
                mutableRegions.value = AppAsyncRequest.Failed(ex)
            }
        }
    }

    fun reloadStations() = viewModelScope.launch {
        stationsJob?.cancel("Will reload stations")
        // The inner job is kept in stationsJob so that a later call or a region reload can cancel
        // it.
        stationsJob = launch {
            mutableStations.value = AppAsyncRequest.Loading

            // Short pause before loading the stations
            delay(300L)

            mutableStations.value = try {

                val stations = withContext(Dispatchers.IO) {
                    // Both queries are called with maxCount -1; which one runs depends on whether
                    // the repository has stations grouped by region.
                    if (repository.hasStationsByRegions()) {
                        repository.getStationsFromRegion(
                            regionId = regionId,
                            maxCount = -1
                        )
                    } else {
                        repository.getTopStations(
                            maxCount = -1
                        )
                    }
                }

                AppAsyncRequest.Success(stations)
            } catch (ex: Throwable) {
                AppAsyncRequest.Failed(ex)
            }
        }
    }
}
