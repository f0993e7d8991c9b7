/*
 * Loads a podcast's episodes and description off the main thread and publishes the result as
 * Loading, Success or Failed through detailRequest. Loading starts in init, and loadData can be
 * called again to reload. Each call cancels the previous job so that only the latest request
 * publishes a result.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PodcastDetailViewModel(
    private val podcast: Podcast,
): ViewModel() {

    private val mutableDetailRequest = MutableLiveData<AppAsyncRequest<PodcastDetailData?>>()
    val detailRequest = mutableDetailRequest.readOnly

    private var loadJob: Job? = null

    fun loadData() {
        loadJob?.cancel()
        // postValue is used because this state, like the results, may be set off the main thread.
        mutableDetailRequest.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val podcastId = podcast.id

                val episodes = PodcastsRepository.getEpisodesForPodcast(podcastId, true)
                // A podcast with no info, or with no description, gets an empty description
                // instead of failing.
                val description = PodcastsRepository.getPodcastInfo(podcastId)?.description.orEmpty()

                val podcastDetailData = PodcastDetailData(
                    description,
                    episodes,
                )
                // A job cancelled by a newer loadData call or by onCleared publishes nothing, so a
                // stale result cannot replace a newer one.
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Success(podcastDetailData))
                }
            } catch (e: Throwable) {
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    override fun onCleared() {
        // Stops a pending load when the ViewModel is cleared.
        loadJob?.cancel()
        loadJob = null
    }

    init {
        loadData()
    }
}
