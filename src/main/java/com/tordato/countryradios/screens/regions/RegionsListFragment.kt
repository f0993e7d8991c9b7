/*
 * Shows the regions list from RegionsListViewModel in a RecyclerView, toggling a progress bar and
 * an empty-state text by request state, and adds RegionDetailFragment to lists_detail_container
 * with a back stack entry when a row's card is tapped. Subscription happens in
 * verifyObserveViewModel, which is reached from onViewCreated and from a one-shot observer on the
 * activity's onCreate; a flag keeps it to one subscription per view and is reset when the view is
 * destroyed. onResume and onPause report the list view to analytics and start or end the FSWrapper
 * page.
 */
package com.tordato.countryradios.screens.regions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentRegionsListBinding
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.regions.detail.RegionDetailFragment
import com.tordato.countryradios.screens.search.startSearchActivity
import com.tordato.radios.ma.R

class RegionsListFragment : Fragment() {
    /**
     * Read from the application singleton when the fragment is constructed, before any lifecycle
     * callback.
     */
    val analyticsManager: AnalyticsManager2 = MyApplication.getInstance().analyticsManager
    private var binding: CrFragmentRegionsListBinding by viewBinding()
    private val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * The owner lambda scopes the view model to this fragment, so it survives view recreation but
     * not fragment removal; the factory builds the repository with GetLastLocationAny.
     */
    private val viewModel by viewModels<RegionsListViewModel>({ this }) {
        RegionsListViewModel.Factory(CountryContentRepository(GetLastLocationAny))
    }
    /**
     * Set to null when the view is destroyed, so the `?.` calls in the observer do nothing without
     * a live list.
     */
    private var adapter: RegionsListAdapter? = null
    private var fsPage: FSWrapperPage? = null
    /**
     * Set once a subscription exists and reset on view destruction, so each new view subscribes
     * exactly once.
     */
    private var isObservingNavGraph = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val lifecycle = requireActivity().lifecycle
        // Start observing once the hosting activity has been created
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                verifyObserveViewModel()
                // Removing itself makes this fire once; if the activity is already created,
                // onCreate is delivered on registration, before this fragment has a view, so the
                // call is a no-op and onViewCreated does the work.
                lifecycle.removeObserver(this)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CrFragmentRegionsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Paired with started() in onResume so the page is only open while the fragment is
        // resumed.
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        analyticsManager.viewedRegionList()
        fsPage?.started()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new page is made for each view; onResume, which follows, starts it.
        fsPage = FSWrapper.page("Local")
        binding.dynamicHeader.apply {
            // The search hint is R.string.action_search_in formatted with the
            // R.string.search_country text.
            setOnSearchClickListener { startSearchActivity(requireActivity(), null, getString(R.string.action_search_in, getString(R.string.search_country))) }
            listingType.isVisible = false
        }
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        this.adapter = RegionsListAdapter().also {
            // Empty until the first Success arrives from the view model.
            it.regions = emptyList<RegionData>()
            observeOnDestroyView { adapter = null }
            it.itemClickListener = object : `RegionsListAdapter$ItemClickedListener` {
                override fun onRegionMainClicked(view: View, position: Int, region: RegionData) {
                    // Only clicks on a row's card open the detail; other views are ignored.
                    val v = view as? CardView
                    if (v != null) {
                        analyticsManager.viewedRegionDetail()
                        val activity = requireActivity()
                        val fragment = RegionDetailFragment.newInstance(region)
                        // add rather than replace leaves this list under the detail, and the back
                        // stack entry lets Back pop the detail off again.
                        activity.supportFragmentManager.beginTransaction()
                            .add(R.id.lists_detail_container, fragment, RegionDetailFragment::class.java.name)
                            .addToBackStack(RegionDetailFragment::class.java.name)
                            .commit()
                    }
                }
            }
        }
        binding.regionsList.layoutManager = layoutManager
        binding.regionsList.adapter = adapter
        binding.regionsList.setHasFixedSize(true)

        // Covers the usual case where the activity was already created by the time the view
        // exists.
        verifyObserveViewModel()
        FSWrapper.unmask(binding.dynamicHeader)
    }

    private fun verifyObserveViewModel() {
        // All three are needed: e.g. during onAttach the activity may be CREATED but view is null,
        // so nothing subscribes until onViewCreated.
        if (requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) && view != null && !isObservingNavGraph) {
            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and LiveData
            // replays the latest state on resubscription.
            viewModel.regionsList.observe(viewLifecycleOwner) { request ->
                when (request) {
                    is AppAsyncRequest.Loading -> {
                        binding.pbLoading.isVisible = true
                        binding.tvEmpty.isVisible = false
                    }
                    is AppAsyncRequest.Failed -> {
                        binding.pbLoading.isVisible = false
                        binding.tvEmpty.isVisible = true
                    }
                    is AppAsyncRequest.Success -> {
                        val data = request.data
                        binding.pbLoading.isVisible = false
                        // Null or empty data shows the empty text over a blank list.
                        binding.tvEmpty.isVisible = data.isNullOrEmpty()
                        this.adapter?.regions = data
                        // The whole list is rebound because the adapter is handed a new list with
                        // no diff.
                        this.adapter?.notifyDataSetChanged()
                    }
                }
            }
            isObservingNavGraph = true
            observeOnDestroyView { isObservingNavGraph = false }
        }
    }
}
