/*
 * Loads station regions once when the view model is created, on the IO dispatcher, and publishes
 * Loading, then Success or Failed, through LiveData exposed read-only. postValue is used because
 * the result arrives off the main thread; the job is cancelled in onCleared, and the isActive
 * checks keep a cancelled load from posting.
 */
package com.tordato.countryradios.screens.regions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegionsListViewModel(val repository: CountryContentRepository) : ViewModel() {

    private val mutableRegionsList =
        MutableLiveData<AppAsyncRequest<List<RegionData>>>()

    /** LiveData for the regions list. */
    val regionsList: LiveData<AppAsyncRequest<List<RegionData>>>

    private var loadJob: Job? = null

    init {
        loadJob?.cancel()

        mutableRegionsList.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // Blocking read of the repository property, done inside the IO coroutine.
                val regionData = repository.stationRegions
                if (isActive) {
                    mutableRegionsList.postValue(AppAsyncRequest.Success(regionData))
                }
            }.onFailure { error ->
                if (isActive) {
                    mutableRegionsList.postValue(AppAsyncRequest.Failed(error))
                }
            }
        }

        regionsList = mutableRegionsList.readOnly
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }

    class Factory(private val repository: CountryContentRepository) :
        ViewModelProvider.Factory {

        /**
         * modelClass is not checked; every request gets a RegionsListViewModel cast to T.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RegionsListViewModel(repository) as T
        }
    }
}
