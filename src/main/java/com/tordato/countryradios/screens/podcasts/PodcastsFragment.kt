/*
 * Shows the podcasts list in a grid or list RecyclerView, under a header with a search button and
 * a list-type toggle. onViewCreated builds the adapter and grid layout from remote-config span
 * values, applies the saved grid preference, and starts observing the view model's podcasts once
 * per view. onStart and onStop register and remove, as a pair, an event receiver and a billing
 * purchase listener. A purchase refreshes the adapter's native-ad layout. When the view is
 * destroyed, the adapter is released and the observe guard is reset.
 */
package com.tordato.countryradios.screens.podcasts

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.fragment.viewBinding
import com.garlano.coreprovider.billing.BillingModule
import com.garlano.coreprovider.billing.model.AppSkuPrice
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.base.ui.WrapContentGridLayoutManager
import com.tordato.countryradios.databinding.CrFragmentPodcastsBinding
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig
import com.tordato.countryradios.screens.common.adapters.`PlayableAdapters$bindSearchAdapter$1`
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter
import com.tordato.countryradios.screens.main.MainActivityViewModel
import com.tordato.countryradios.screens.search.SearchAttachObserver
import com.tordato.countryradios.screens.search.SearchListTypeAction
import com.tordato.radios.ma.R
import com.welnevo.a9
import com.garlano.android.setListTypeUpdateValueAndAnalyticsAction
import com.tappx.ads.k1
import de.pellatec.truth.r0

class PodcastsFragment : Fragment() {
	
	/**
	 * The adapter is updated from a post to the main looper, so the refresh runs on the UI thread.
	 * After the view is destroyed the adapter is null, so the safe call skips the refresh.
	 */
	private val purchaseListener =
		object : BillingModule.PurchaseListener {
			override fun onAppPurchased(
				appSkuPrice: AppSkuPrice,
				isRestored: Boolean
			) {
				Handler(Looper.getMainLooper()).post {
					adapter?.refreshLayoutForNativeAds(requireContext())
				}
			}
		}
	
	val analyticsManager by lazy {
		MyApplication.instance.analyticsManager
	}
	
	
	private val billingModule by lazy {
		MyApplication.instance.billingModule
	}
	
	val favoritesUseCase by lazy {
		RecentFavoritesUseCase(
			UserContentRepository(),
			PodcastsRepository,
			analyticsManager
		)
	}
	
	/**
	 * Keeps the podcasts LiveData from being observed twice for the same view. It is set in
	 * verifyObserveViewModel and cleared when the view is destroyed.
	 */
	private var isObservingNavGraph = false
	
	private val viewModel by viewModels<PodcastsListViewModel>(
		factoryProducer = {
			PodcastsListViewModel.Factory(PodcastsRepository)
		}
	)
	
	val activityViewModel by activityViewModels<MainActivityViewModel>()
	
	var binding: CrFragmentPodcastsBinding by viewBinding()
		private set
	
	var adapter: HomeTabItemAdapter? = null
	
	override fun onAttach(context: Context) {
		super.onAttach(context)
		
		// The observer is attached to the activity's lifecycle, not the fragment's, and receives
		// both that lifecycle and this fragment.
		val lifecycle = requireActivity().lifecycle
		lifecycle.addObserver(SearchAttachObserver(lifecycle, this))
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = CrFragmentPodcastsBinding.inflate(
			inflater,
			container,
			false
		)
		return binding.rootView
	}

	override fun onPause() {
		super.onPause()
		// fsPage is null until onViewCreated assigns it, so the calls here and in onResume do
		// nothing before then.
		fsPage?.ended()
	}
	
	override fun onResume() {
		super.onResume()
		fsPage?.started()
	}
	
	override fun onStart() {
		super.onStart()
		// The receiver listens for two event actions. It is registered only while the fragment is
		// started, and onStop unregisters the same instance.
		EventsHelper.registerReceiver(
			requireContext(), eventsReceiver,
			"com.garlano.mytuner.events.USER_SELECTED_UPDATE",
			"com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"
		)
		billingModule.addPurchaseListener(purchaseListener)
	}
	
	override fun onStop() {
		super.onStop()
		EventsHelper.unregisterReceiver(
			requireContext(),
			eventsReceiver
		)
		billingModule.removePurchaseListener(purchaseListener)
	}
	
	var fsPage: FSWrapperPage? = null
	
	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {

	    // A new page object is created for each view.
	    fsPage = FSWrapper.page("Podcasts")
		
		binding.dynamicHeader.setOnSearchClickListener {
			activityViewModel.goToSearch()
		}
		
		
		
		binding.dynamicHeader.listingType
			.setOnListTypeSelected(
				SearchListTypeAction(
					setListTypeUpdateValueAndAnalyticsAction(requireActivity().application, analyticsManager)
				)
			)
		
		// The grid preference defaults to true when unset, so grid mode is shown first.
		val isGridMode = PreferencesHelpers.getBooleanSetting(
			requireActivity().application,
			R.string.pref_key_best_list_is_grid, true
		)
		
		binding.dynamicHeader.listingType.changeState(isGridMode, false)
		
		
		val ctx = requireContext()
		
		val rv = binding.rvPodcasts
		val remoteConfig: CountryRadiosUIRemoteConfig =
			CountryRadiosApplication.instance.uiRemoteConfig
		
		// The drawable lookup uses !!, which throws if the placeholder resource resolves to null.
		// The layout manager below is given the same totalSpan, so the adapter and span lookup
		// share one column count.
		val adapter = HomeTabItemAdapter(
			LayoutInflater.from(ctx),
			ContextCompat.getDrawable(
				ctx, R.drawable.mytuner_vec_placeholder_stations
			)!!,
			remoteConfig.totalSpan,
			remoteConfig.adsSpanLookup,
			remoteConfig.contentSpanLookup,
			remoteConfig.adapterAdInterval
		)
		
		val layoutManager = WrapContentGridLayoutManager(
			ctx, remoteConfig.totalSpan
		)
		
		
		layoutManager.spanSizeLookup = `PlayableAdapters$bindSearchAdapter$1`(
			adapter,
			ctx, 1
		)
		
		
		rv.adapter = adapter
		rv.layoutManager = layoutManager
		
		// The adapter is stored in the field only after its listener and layout are in place. The
		// purchase listener and the destroy hook reach it through this field.
		adapter.onItemActionListener = a9(this, 21)
		
		this.adapter = adapter
		
		
		binding.rvPodcasts.apply {
			setHasFixedSize(true)
			setItemViewCacheSize(30)
		}
		
		// The same preference is read again and applied to the adapter before its native-ad layout
		// is refreshed.
		this.adapter?.apply {
			isGridModeEnabled =
				PreferencesHelpers.getBooleanSetting(
					context,
					R.string.pref_key_best_list_is_grid,
					true
				)
			refreshLayoutForNativeAds(requireContext())
		}
		
		
		// Releases the adapter when the view goes away, so the fragment does not keep it beyond
		// its view.
		observeOnDestroyView {
			this.adapter?.onDestroy()
			this.adapter = null
		}
		
		verifyObserveViewModel()
		
		FSWrapper.unmask(binding.dynamicHeader)
	}
	
	fun verifyObserveViewModel() {
		// Observation needs the activity to be at least CREATED, a view to exist, and no
		// observation already running for this view.
		if (
			requireActivity().lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) &&
			view != null &&
			!isObservingNavGraph
		) {
			// Using viewLifecycleOwner ends the observation with the view. The destroy hook then
			// clears the flag, so the next view observes again.
			viewModel.podcasts.observe(
				viewLifecycleOwner,
				r0.r(this, 11)
			)
			isObservingNavGraph = true
			
			observeOnDestroyView {
				isObservingNavGraph = false
			}
		}
	}
	
	
	/**
	 * Created when the fragment is constructed, so onStart and onStop always work on this one
	 * instance.
	 */
	private val eventsReceiver = k1.a(this, 15)
}
