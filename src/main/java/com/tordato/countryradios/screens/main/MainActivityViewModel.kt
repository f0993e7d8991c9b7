/*
 * Turns main-screen clicks and radio or podcast deep links into one-shot LiveEvent values that the
 * screen observes. Clicks and search requests are posted as UserAction. Deep links are resolved on
 * the IO dispatcher and posted together with their favorite state. Favorites are written through a
 * RecentFavoritesUseCase built for each call. Each public LiveData is a read-only view of one
 * mutable LiveEvent, and postValue is used throughout so background coroutines can emit.
 */
package com.tordato.countryradios.screens.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.tordato.countryradios.screens.common.tooltips.parsing.TooltipData
import com.hadilq.liveevent.LiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityViewModel : ViewModel() {

    /**
     * Created on first use, then shared by the favorite lookups in the deep-link loaders and by
     * the favorite writes.
     */
    private val userContentRepository: UserContentRepository by lazy { UserContentRepository() }

    /**
     * LiveEvent hands each value to an observer once, so a click or deep link is not replayed when
     * the screen re-subscribes.
     */
    val mutableUserActions = LiveEvent<UserAction>()
    val mutableDeepLinkPlayRadio = LiveEvent<Pair<String?, RadioDeeplinkInfo>>()
    val mutablePodcastInfo = LiveEvent<PodcastDeeplinkInfo>()

    val userActions: LiveData<UserAction> = mutableUserActions.readOnly
    val deepLinkPlayRadio: LiveData<Pair<String?, RadioDeeplinkInfo>> = mutableDeepLinkPlayRadio.readOnly
    val podcastInfo: LiveData<PodcastDeeplinkInfo> = mutablePodcastInfo.readOnly

    /** A home list's item was clicked: handled as any clicked item (played, or opened). */
    fun playItem(item: UserSelectable) {
        (item as? NavigationEntityItem)?.let { userClickedItem(it, null) }
    }

    /** The search bar was clicked: the main screen opens the search. */
    fun goToSearch() = postUserAction(UserAction.ClickedSearchBar)

    fun postUserAction(action: UserAction) {
        mutableUserActions.postValue(action)
    }

    fun userClickedItem(item: NavigationEntityItem, statistics_open_source: String?) {
        mutableUserActions.postValue(UserAction.ClickedItem(item, statistics_open_source))
    }

    /**
     * Fire-and-forget: the result of the write is not reported back to the screen.
     */
    fun addPodcastToFavorites(info: PodcastDeeplinkInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val rfuc = RecentFavoritesUseCase(
                userContentRepository,
                PodcastsRepository,
                MyApplication.getInstance().analyticsManager
            )
            // A deep link whose podcast could not be loaded carries a null podcast, so nothing is
            // saved.
            info.podcast?.let {
                rfuc.setIsFavorite(it, true)
            }
        }
    }

    fun addRadioToFavorites(info: RadioDeeplinkInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val rfuc = RecentFavoritesUseCase(
                userContentRepository,
                PodcastsRepository,
                MyApplication.getInstance().analyticsManager
            )
            info.radio?.let {
                rfuc.setIsFavorite(it, true)
            }
        }
    }

    fun loadPodcastInfo(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            // getPodcastInfo is called only when the local lookup returns null.
            val podcast = PodcastsRepository.getLocalPodcast(id)
                ?: PodcastsRepository.getPodcastInfo(id)

            // An unresolved podcast counts as not favorite, and the info is still posted, with a
            // null podcast, so the screen always gets an answer.
            val isFav = podcast?.let { userContentRepository.isFavorite(it) } ?: false

            val info = PodcastDeeplinkInfo(
                id = id,
                isFavorite = isFav,
                podcast = podcast
            )
            mutablePodcastInfo.postValue(info)
        }
    }

    fun loadRadioDeepLink(radioId: Long?, websiteSlug: String?, statisticsOpenSource: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val session = MyApplication.getInstance().daoSession
            // The id takes precedence over the slug: with radioId 5 and a slug also given, only id
            // 5 is looked up. If no radio is found, the coroutine returns and nothing is posted.
            val radio = when {
                radioId != null -> Radio.get(session, radioId)
                websiteSlug != null -> Radio.getBySlug(session, websiteSlug)
                else -> null
            } ?: return@launch

            val info = RadioDeeplinkInfo(
                id = radio.id,
                title = radio.title,
                isFavorite = userContentRepository.isFavorite(radio),
                radio = radio
            )
            // The first value of the pair carries the statistics open source, which may be null.
            mutableDeepLinkPlayRadio.postValue(statisticsOpenSource to info)
        }
    }

    /**
     * Sealed, so a when over the action in an observer can be checked for exhaustiveness.
     */
    sealed interface UserAction {
        data class ClickedItem(val item: NavigationEntityItem, val statisticsOpenSource: String?) : UserAction
        data class DeeplinkSelectHomeTab(val tabKey: String?) : UserAction
        object ClickedSearchBar : UserAction
        data class TooltipHighlightHomeTab(
            val message: String,
            val type: TooltipData.HighlightHomeTab,
            val preferenceName: String
        ) : UserAction
    }
}
