package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Country
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** The podcasts tab: the podcasts of the user's country, loaded when the view model is built. */
class PodcastsListViewModel(private val repository: PodcastsRepository) : ViewModel() {

    private val mutablePodcasts = MutableLiveData<AppAsyncRequest<List<Podcast>>>()
    val podcasts: LiveData<AppAsyncRequest<List<Podcast>>> = mutablePodcasts.readOnly

    private var loadJob: Job? = null

    init {
        loadPodcasts()
    }

    /** A newer load cancels the one running; a failed fetch with nothing cached is Failed. */
    fun loadPodcasts() {
        loadJob?.cancel()
        mutablePodcasts.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val country = Country.getByCountryCode(MyApplication.getInstance().daoSession, Preferences.getDefaultCountryCode(false))
                val podcasts = repository.getPodcasts(country?.code)
                if (isActive) {
                    mutablePodcasts.postValue(
                        if (podcasts != null) AppAsyncRequest.Success(podcasts)
                        else AppAsyncRequest.Failed(IllegalStateException("No podcasts"))
                    )
                }
            } catch (e: Exception) {
                if (isActive) mutablePodcasts.postValue(AppAsyncRequest.Failed(e))
            }
        }
    }

    /** Builds the podcasts list's view model from the repository, or a podcast's detail from it. */
    class Factory private constructor(private val repository: PodcastsRepository?, private val podcast: Podcast?) :
        ViewModelProvider.Factory {
        constructor(repository: PodcastsRepository) : this(repository, null)
        constructor(podcast: Podcast) : this(null, podcast)

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            (if (podcast != null) PodcastDetailViewModel(podcast) else PodcastsListViewModel(repository!!)) as T
    }
}
