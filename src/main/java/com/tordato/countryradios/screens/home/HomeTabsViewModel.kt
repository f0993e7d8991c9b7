/*
 * Loads the home tab list once, when the view model is created, and publishes progress through a
 * read-only LiveData: first Loading, then Success or Failed. The work runs on the IO dispatcher,
 * where it reads a remote config value to choose a top-stations type, asks the repository for
 * tabs, and may drop user-specific tabs. Factory passes the constructor arguments through.
 */
package com.tordato.countryradios.screens.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

internal class HomeTabsViewModel(
    private val ignoreUserEntities: Boolean,
    private val repository: HomeTabsRepository
) : ViewModel() {

    /**
     * Written only by the init coroutine; observers read it through remoteTabs.
     */
    private val mutableRemoteTabs: MutableLiveData<AppAsyncRequest<List<HomeTabInfo>>> = MutableLiveData()
    val remoteTabs: LiveData<AppAsyncRequest<List<HomeTabInfo>>> = mutableRemoteTabs.readOnly

    init {
        viewModelScope.launch {
            mutableRemoteTabs.value = AppAsyncRequest.Loading

            // Any Throwable from config reading, loading or filtering becomes Failed, so Loading
            // is always followed by Success or Failed.
            mutableRemoteTabs.value = try {
                val tabs = withContext(Dispatchers.IO) {
                    val rawType = FirebaseRemoteConfig.getInstance().getValue("TOP_STATIONS_TYPE")
                    // Only a value actually fetched from remote config overrides the default type
                    val topStationsType = rawType.takeIf { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }
                        ?.let { runCatching { HomeTabsRepository.TopStationsType(it.asString()) } }
                        ?.onFailure { Timber.d("Failure parsing raw type => $rawType") }
                        ?.getOrNull()

                    // The type is null when the value is missing, not from remote, or fails to
                    // parse; the second argument is always false here.
                    val rawTabsData = repository.loadTabs(topStationsType, false)

                    // For example, tabs typed FAVORITES, RECENTS and GENRES leave only GENRES when
                    // true.
                    if (ignoreUserEntities) {
                        rawTabsData.tabs.filterNot { it.type == "FAVORITES" || it.type == "RECENTS" }
                    } else {
                        rawTabsData.tabs
                    }
                }
                AppAsyncRequest.Success(tabs)
            } catch (tr: Throwable) {
                AppAsyncRequest.Failed(tr)
            }
        }
    }

    class Factory(
        private val ignoreUserEntities: Boolean,
        private val repository: HomeTabsRepository
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a HomeTabsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeTabsViewModel(ignoreUserEntities, repository) as T
        }
    }
}
