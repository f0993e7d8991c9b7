/*
 * Backs the favorites reordering screen: loadFavorites reads the user's favorites from the
 * repository, drops duplicates and publishes success or failure through favorites. saveFavorites
 * hands the ids to delete and the renumbered list to the repository, then reports through uiEvent
 * either a close request or the save error. Both run in viewModelScope and post only while their
 * coroutine is still active.
 */
package com.tordato.countryradios.screens.reorderfavorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ReorderFavoritesViewModel : ViewModel() {

    private val repository: UserContentRepository by lazy { UserContentRepository() }

    val mutableFavorites = MutableLiveData<AppAsyncRequest<List<UserSelectedEntity>>>()
    val mutableUiEvent = MutableLiveData<UiEvent>()

    val favorites: LiveData<AppAsyncRequest<List<UserSelectedEntity>>> = mutableFavorites.readOnly
    val uiEvent: LiveData<UiEvent> = mutableUiEvent.readOnly
    /**
     * Kept so onCleared can cancel a load that is still running.
     */
    private var favoritesJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        favoritesJob?.cancel()
        favoritesJob = null
    }

    fun loadFavorites() {
        favoritesJob = viewModelScope.launch {
            try {
                // distinct keeps the first of each equal item, so the list order is preserved.
                val list = repository.getFavorites().distinct()
                if (this.isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Success(list))
                }
            } catch (e: Exception) {
                if (this.isActive) {
                    mutableFavorites.postValue(AppAsyncRequest.Failed(e))
                }
            }
        }
    }

    fun saveFavorites(deleteIds: List<Long>, favorites: List<UserSelectedEntity>) {
        // Not stored in a field, so onCleared does not cancel it.
        viewModelScope.launch {
            try {
                repositoryReorderFavorites(deleteIds, favorites)
                if (this.isActive) {
                    mutableUiEvent.postValue(UiEvent.CloseScreen)
                }
            } catch (e: Exception) {
                if (this.isActive) {
                    mutableUiEvent.postValue(UiEvent.SaveError(e))
                }
            }
        }
    }

    private fun repositoryReorderFavorites(
        deleteIds: List<Long>,
        favorites: List<UserSelectedEntity>
    ) {
        // The first item in the list gets the highest position
        val lastFavPosition = favorites.size - 1
        // Example: favorites A, B, C get order 2, 1, 0; an empty list sends no items.
        val reorderedFavs = favorites.mapIndexed { index, item ->
            item.copy(order = lastFavPosition - index)
        }
        repository.changeFavorites(deleteIds, reorderedFavs)
    }

    /** Leaves the screen without saving. */
    fun closeScreen() {
        mutableUiEvent.postValue(UiEvent.CloseScreen)
    }

    /**
     * SaveError carries the exception thrown while saving.
     */
    sealed class UiEvent {
        object CloseScreen : UiEvent()
        data class SaveError(val throwable: Throwable) : UiEvent()
    }
}
