/*
 * Shows the user's recently played items as a grid or list inside a parent fragment, and lets the
 * user undo removing a favorite. The view model is scoped to the parent fragment, so its recents,
 * player state and generic events are shared with anything else the parent hosts. onViewCreated
 * binds the views, builds the adapter and layout manager from remote UI config, then observes
 * three streams. The recents stream drives the loading, empty and list states. The player stream
 * caches the playing flag and current item and re-highlights the list. The event stream re-reads
 * the grid preference or reloads recents.
 */
package com.tordato.countryradios.screens.favoritesrecents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.tordato.countryradios.base.ui.SnackbarUtils
import com.garlano.fullstory.FSWrapper
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.common.`UiGenericEvent$ListPresentationTypeChanged`
import com.tordato.countryradios.screens.common.`UiGenericEvent$UserSelectableChanged`
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.radios.ma.R
import com.welnevo.hc
import de.pellatec.truth.x
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentsFragment : Fragment() {

    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * requireParentFragment throws if this fragment is not nested, so it must always be hosted as
     * a child fragment.
     */
    private val viewModel: FavoritesRecentsViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Created in onViewCreated before any observer is registered, which is why the observers and
     * span lookup can dereference it with !!.
     */
    private var adapter: HomeTabItemAdapter? = null

    // Views
    private lateinit var listTitle: TextView
    private lateinit var emptyMessage: TextView
    private lateinit var resultsShortList: androidx.recyclerview.widget.RecyclerView
    private lateinit var pbLoading: android.widget.ProgressBar

    private var analyticsManager: AnalyticsManager2? = null
    /**
     * The last player state is cached here so each new recents result can have its highlight
     * reapplied without waiting for another player event.
     */
    private var isPlaying = false
    private var currentPlayable: MediaServiceMediaId? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cr_fragment_playables_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listTitle = view.findViewById<TextView>(R.id.listTitle)!!
        resultsShortList = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.resultsShortList)!!
        emptyMessage = view.findViewById<TextView>(R.id.emptyMessage)!!
        pbLoading = view.findViewById<android.widget.ProgressBar>(R.id.pbLoading)!!
        analyticsManager = MyApplication.getInstance().analyticsManager


        listTitle.text = getString(R.string.TRANS_HOME_HEADER_RECENTS)

        val context = requireContext()

        val layoutInflater = LayoutInflater.from(context)
        val uiRemoteConfig = CountryRadiosApplication.instance.uiRemoteConfig
        // Every span value comes from the remote UI config, and the !! calls crash if that config
        // is not available when the view is created.
        adapter = HomeTabItemAdapter(
            layoutInflater,
            AppCompatResources.getDrawable(context, R.drawable.mytuner_vec_placeholder_stations)!!,
            uiRemoteConfig!!.totalSpan,
            uiRemoteConfig!!.adsSpanLookup,
            uiRemoteConfig!!.contentSpanLookup,
            uiRemoteConfig!!.adapterAdInterval
        )

        // The layout manager and the adapter use the same totalSpan, so the per-item span sizes
        // from the adapter fit within one row.
        val gridLayoutManager = WrapContentGridLayoutManager(context, uiRemoteConfig!!.totalSpan)
        // Span size per position comes from the adapter
        gridLayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // This is evaluated per position during layout and reads the adapter field at that
                // moment, not when the lookup is created.
                override fun getSpanSize(position: Int): Int = adapter!!.getSpanSize(context, position)
            }

        resultsShortList.setAdapter(adapter)
        resultsShortList.setLayoutManager(gridLayoutManager)

        adapter!!.onItemActionListener = hc(this, 18)

        // When the preference has never been set, it defaults to true, so the list starts in grid
        // mode.
        val isGridModeEnabled = PreferencesHelpers.getBooleanSetting(getContext(), R.string.pref_key_best_list_is_grid, true)
        adapter!!.isGridModeEnabled = isGridModeEnabled
        // Layout is refreshed after each change to grid mode; the ListPresentationTypeChanged
        // branch below repeats the same pair of steps.
        adapter!!.refreshLayoutForNativeAds(requireContext())

        // Only Loading, Success and Failed are handled; any other state leaves the views as they
        // were.
        viewModel.recents.observe(viewLifecycleOwner) { state ->
            if (state is AppAsyncRequest.Loading)
            {
                emptyMessage.visibility = View.GONE
                pbLoading.visibility = View.VISIBLE
            }
            else if (state is AppAsyncRequest.Success)
            {

                val playableItemListModels = state.data

                // For example, an empty Success result shows the empty message, hides the progress
                // bar and clears the adapter, while a list of three items hides the message.
                emptyMessage.visibility =
                    if (playableItemListModels.isEmpty())
                        View.VISIBLE
                    else
                        View.GONE

                pbLoading.visibility = View.GONE
                adapter!!.setItems(
                    context,
                    playableItemListModels
                )
                // Selection is reapplied after setItems because the new items would otherwise not
                // reflect the cached player state.
                adapter!!.updateSelected(
                    isPlaying,
                    currentPlayable
                )
            }
            else if (state is AppAsyncRequest.Failed)
            {
                emptyMessage.visibility = View.VISIBLE
                pbLoading.visibility = View.GONE
                // On failure the adapter is cleared, so no stale entries remain beside the empty
                // message.
                adapter!!.setItems(context, emptyList())
                adapter!!.updateSelected(
                    isPlaying,
                    currentPlayable
                )
            }
        }

        viewModel.playerState.observe(viewLifecycleOwner) { playerStateModel ->
            isPlaying = playerStateModel.isPlaying
            currentPlayable = playerStateModel.currentPlayable

            adapter!!.updateSelected(isPlaying, currentPlayable)
        }
        viewModel.genericEvent.observe(viewLifecycleOwner) { event ->
            if (event is `UiGenericEvent$ListPresentationTypeChanged`) {
                val isGridModeEnabled = PreferencesHelpers.getBooleanSetting(getContext(), R.string.pref_key_best_list_is_grid, true)
                adapter!!.isGridModeEnabled = isGridModeEnabled
                adapter!!.refreshLayoutForNativeAds(requireContext())
            } else if (event is `UiGenericEvent$UserSelectableChanged`){
                // The reloaded data reaches the screen through the recents observer above, not
                // from this call.
                viewModel.reloadRecents()
            }
        }

        FSWrapper.unmask(listTitle)
        FSWrapper.unmask(emptyMessage)
    }

    suspend fun toggleFavoriteAndShowUndo(selectable: UserSelectable, listener: hc) {
        val recentsViewModel = viewModel
        // The toggle runs on the IO dispatcher. Its Boolean result is true when the item was added
        // and false when it was removed.
        val isFavoriteAdded = withContext(Dispatchers.IO) { recentsViewModel.toggleFavorite(selectable) }

        // The view may have been destroyed while suspended, so the method returns without showing
        // anything if it is gone.
        val view = view ?: return


        // The undo snackbar appears only when a favorite was removed. Its action callback is built
        // from the listener and the removed item.
        if (!isFavoriteAdded) {
            SnackbarUtils.make(view,
                    getString(R.string.TRANS_FAVORITE_DELETED),
                    10000,
                    getString(R.string.TRANS_FAVORITE_DELETED_UNDO),
                    x.c(10, listener, selectable),
                    null
            ).show()
        }
    }
}
