/*
 * Shows the favorites in a vertical RecyclerView whose rows can be dragged to reorder them, and
 * collects ids for deletion. Favorites are requested in onCreate, then pushed into the adapter
 * when the request succeeds or cleared when it fails. Save sends the collected ids and a copy of
 * the adapter's current order to the view model. A CloseScreen UI event navigates up and a
 * SaveError shows a toast. A page tracker starts in onResume and ends in onPause.
 */
package com.tordato.countryradios.screens.reorderfavorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlano.android.fragment.observeOnDestroyView
import com.garlano.android.showToastOnMainThread
import com.garlano.fullstory.FSWrapper
import com.garlano.fullstory.page.FSWrapperPage
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.databinding.CrFragmentReorderFavoritesBinding
import com.tordato.countryradios.screens.reorderfavorites.ReorderFavoritesViewModel.UiEvent
import com.welnevo.h5

class ReorderFavoritesFragment : Fragment() {
    private val viewModel: ReorderFavoritesViewModel by viewModels()

    private lateinit var binding: CrFragmentReorderFavoritesBinding
    /**
     * Nulled when the view is destroyed, so later drag callbacks do nothing.
     */
    private var adapter: ReorderFavoritesAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var fsPage: FSWrapperPage? = null
    /**
     * Created only in onCreate, so ids survive view recreation and are not cleared after a save.
     */
    private lateinit var deleteIds: ArrayList<Long>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deleteIds = arrayListOf()
        // Runs once per fragment instance rather than once per created view.
        viewModel.loadFavorites()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CrFragmentReorderFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stays null until onViewCreated, which runs before the first onResume.
        fsPage?.ended()
    }

    override fun onResume() {
        super.onResume()
        fsPage?.started()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            fsPage = FSWrapper.page(PAGE_TITLE)

            cancel.setOnClickListener { viewModel.closeScreen() }
            save.setOnClickListener {
                adapter?.let {
                    // The copy keeps later drags from changing the list handed to the view model.
                    it.items.toList().run {
                        viewModel.saveFavorites(deleteIds, this)
                    }
                }
            }

            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            adapter = ReorderFavoritesAdapter(
                requireContext(),
                h5({ id: Long ->
                    deleteIds.add(id)
                }, 20)
            ).also {
                // Drops the reference to the destroyed view's adapter.
                observeOnDestroyView { adapter = null }
            }
            rvList.adapter = adapter
            rvList.layoutManager = layoutManager

            // The helper is built lazily once per fragment and attached to each new RecyclerView.
            itemTouchHelper.attachToRecyclerView(rvList)

            viewModel.favorites.observe(viewLifecycleOwner) { request ->
                when (request) {
                    is AppAsyncRequest.Loading -> {
                    }
                    is AppAsyncRequest.Success -> {
                        adapter?.update(request.data)
                    }
                    is AppAsyncRequest.Failed -> {
                        // A failed load shows an empty list rather than stale rows.
                        adapter?.update(emptyList())
                    }
                }
            }

            viewModel.uiEvent.observe(viewLifecycleOwner) { event ->
                when (event) {
                    is UiEvent.CloseScreen -> findNavController().navigateUp()
                    is UiEvent.SaveError -> showToastOnMainThread("Error while saving favorites")
                }
            }
        }
    }

    private val itemTouchHelper by lazy {
        // Dragging is allowed in all four directions, and a swipe flag of 0 disables swiping,
        // which is why onSwiped is empty.
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // A missing position falls back to 0.
                adapter?.onItemMove(
                    viewHolder?.adapterPosition ?: 0,
                    target?.adapterPosition ?: 0
                )
                // True tells ItemTouchHelper the move was applied.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }
        return@lazy ItemTouchHelper(simpleItemTouchCallback)
    }

    companion object {
        private const val PAGE_TITLE = "Favorites (edit mode)"
    }
}
