/*
 * Exposes a region's station list request as read-only live data, filled by loadRegionDetail on an
 * IO coroutine; each loadDetail call cancels the previous job first, and clearing the view model
 * cancels any pending load.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RegionDetailViewModel(
    internal val repository: CountryContentRepository,
) : ViewModel() {

    /**
     * Written by loadRegionDetail with postValue, since that runs off the main thread; observers
     * use detailRequest instead.
     */
    internal val mutableDetailRequest = MutableLiveData<AppAsyncRequest<List<Radio>>>()
    val detailRequest: LiveData<AppAsyncRequest<List<Radio>>> = mutableDetailRequest.readOnly

    private var loadJob: Job? = null

    fun loadDetail(regionId: Long) {
        // Cancelling first means only the latest regionId's load can post a result.
        loadJob?.cancel()
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            loadRegionDetail(this@RegionDetailViewModel, regionId)
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }
}
