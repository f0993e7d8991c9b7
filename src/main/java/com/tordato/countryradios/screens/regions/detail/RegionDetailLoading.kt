/*
 * Fetches a region's stations from the view model's repository and posts the outcome to the view
 * model's detail request: Success with the stations, or Failed with whatever was thrown.
 */
package com.tordato.countryradios.screens.regions.detail

import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Called from [RegionDetailViewModel.loadDetail], launched through [RegionDetailViewModel.viewModelScope].
 * Is responsible of updating [RegionDetailViewModel.mutableDetailRequest]
 */
internal suspend fun CoroutineScope.loadRegionDetail(
    viewModel: RegionDetailViewModel,
    regionId: Long,
) {
    try {
        val stations = viewModel.repository.getStationsFromRegion(regionId = regionId, maxCount = -1)
        // Skips posting once the scope is no longer active, so a cancelled load cannot overwrite a
        // newer result.
        if (isActive) {
            viewModel.mutableDetailRequest.postValue(AppAsyncRequest.Success(stations))
        }
    } catch (exception: Throwable) {
        if (isActive) {
            viewModel.mutableDetailRequest.postValue(AppAsyncRequest.Failed(exception))
        }
    }
}
