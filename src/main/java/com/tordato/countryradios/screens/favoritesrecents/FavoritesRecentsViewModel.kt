/*
 * Keeps favourites, recents and recommended lists for the screen, each loaded on the IO dispatcher
 * and published as an AppAsyncRequest through read-only LiveData, along with the current player
 * state and one-shot generic events. Each reload cancels its own previous job before launching,
 * and the job checks it is still active before posting, so a stale load does not post after
 * cancellation. The repository and use cases are built lazily on first use. Recommended items fall
 * back to remote top stations when empty, broadcast intents become generic events, and
 * toggleFavorite runs in the caller's coroutine.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.UiGenericEvent
import com.tordato.countryradios.screens.common.`UiGenericEvent$ListPresentationTypeChanged`
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import com.tordato.countryradios.screens.common.UiPlayerState
import com.hadilq.liveevent.LiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FavoritesRecentsViewModel : ViewModel() {
    /**
     * The same instance is also passed to useCase, so the loads and the favourite toggle share it.
     */
    private val repository: UserContentRepository by lazy { UserContentRepository() }
    /**
     * Built only when reloadRecommended first runs; it gets its own CountryContentRepository from
     * GetLastLocationAny.
     */
    private val recommendedItemsUseCase: GetRecommendedItemsUseCase by lazy {
        GetRecommendedItemsUseCase(
            MyApplication.instance.homeTabsRepository,
            CountryContentRepository(GetLastLocationAny)
        )
    }
    /**
     * Used only as the fallback when recommendations come back null or empty.
     */
    private val remoteTopStationsUseCase: GetRemoteTopStationsUseCase by lazy {
        GetRemoteTopStationsUseCase(
            MyApplication.instance.homeTabsRepository,
            CountryContentRepository(GetLastLocationAny)
        )
    }
    private val useCase: RecentFavoritesUseCase by lazy {
        RecentFavoritesUseCase(
            repository,
            PodcastsRepository,
            MyApplication.instance.analyticsManager
        )
    }

    /**
     * Each list moves from Loading to Success or Failed; recommended is never set to Loading.
     */
    private val mutableFavorites = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutableRecents = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutableRecommended = MutableLiveData<AppAsyncRequest<List<UserSelectable>>>()
    private val mutablePlayerState = MutableLiveData<UiPlayerState>()
    /**
     * LiveEvent hands each event to observers once instead of replaying the last one like
     * MutableLiveData.
     */
    private val mutableGenericEvent = LiveEvent<UiGenericEvent>()

    val favorites: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableFavorites.readOnly
    val recents: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableRecents.readOnly
    val recommended: LiveData<AppAsyncRequest<List<UserSelectable>>> = mutableRecommended.readOnly
    val playerState: LiveData<UiPlayerState> = mutablePlayerState.readOnly
    val genericEvent: LiveData<UiGenericEvent> = mutableGenericEvent.readOnly

    /**
     * Holds the most recently launched load so the next reload can cancel it before starting
     * another.
     */
    var favoritesJob: Job? = null
    var recentsJob: Job? = null
    var recommendedJob: Job? = null

    fun reloadFavorites() {
        favoritesJob?.cancel()
        // Loading is posted before the launch, so observers see it even if the job fails at once.
        mutableFavorites.postValue(AppAsyncRequest.Loading)
        favoritesJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // distinct drops repeated selectables, e.g. [A, B, A] becomes [A, B].
                val favorites = repository.getFavorites().map { it.selectable }.distinct()
                // If is still active, we do update the livedata value
                if (isActive)
                    mutableFavorites.postValue(AppAsyncRequest.Success(favorites))
            } catch (e: Exception) {
                // The catch also receives CancellationException; this check keeps a cancelled job
                // from posting Failed.
                if (isActive)
                    mutableFavorites.postValue(AppAsyncRequest.Failed(e))
            }
        }
    }

    fun reloadRecents() {
        recentsJob?.cancel()
        mutableRecents.postValue(AppAsyncRequest.Loading)
        recentsJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The local is named favorites but holds the recents list.
                val favorites = repository.getRecents().map { it.selectable }.distinct()
                // If is still active, we do update the livedata value
                if (isActive)
                    mutableRecents.postValue(AppAsyncRequest.Success(favorites))
            } catch (e: Exception) {
                if (isActive)
                    mutableRecents.postValue(AppAsyncRequest.Failed(e))
            }
        }
    }

    fun reloadRecommended() {
        // Cancels any earlier load first, so only the newest request posts to
        // mutableRecommended.
        recommendedJob?.cancel()
        // No Loading value is posted here, unlike the other two reloads.
        recommendedJob = viewModelScope.launch(Dispatchers.IO) {
            // Will load recommended first, then if empty, TopRemoteStations
            try {
                // 25 is passed as the count to both the recommended call and the fallback.
                var recommended = recommendedItemsUseCase(25)
                // ensureActive throws CancellationException once cancelled, which the catch below
                // receives.
                ensureActive()

                // Null and empty both trigger the fallback, whose result is posted as is, even if
                // empty.
                if (recommended.isNullOrEmpty()) {
                    recommended = remoteTopStationsUseCase.invoke(25)
                    ensureActive()
                }

                mutableRecommended.postValue(AppAsyncRequest.Success(recommended))
            } catch (e: Exception) {
                // Rethrows for a cancelled job, so Failed is only posted for real errors.
                ensureActive()
                mutableRecommended.postValue(AppAsyncRequest.Failed(e))
            }
        }
    }

    /** What plays now, for the lists to highlight. */
    fun setCurrentPlayable(state: UiPlayerState) {
        // postValue allows calls from any thread; if several come before the main thread runs,
        // only the last is delivered.
        mutablePlayerState.postValue(state)
    }

    /**
     * The app's broadcasts: a favourite or recent changed somewhere, or the list/grid choice did;
     * the lists hear of it as a generic event.
     */
    fun handleEvent(intent: Intent) {
        // Any other action is ignored and posts nothing.
        when (intent.action) {
            "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED" -> mutableGenericEvent.postValue(`UiGenericEvent$ListPresentationTypeChanged`.INSTANCE)
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE" -> mutableGenericEvent.postValue(`UiGenericEvent$UserSelectableChanged`.INSTANCE)
        }
    }

    suspend fun toggleFavorite(item: UserSelectable): Boolean {
        // Checked before and after the toggle, so a cancelled caller gets CancellationException
        // instead of the Boolean, even though the toggle itself has already run.
        currentCoroutineContext().ensureActive()
        return useCase.toggleFavoriteSync(item).also { currentCoroutineContext().ensureActive() }
    }
}
