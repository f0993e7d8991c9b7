package de.pellatec.truth

import android.view.View
import androidx.lifecycle.Observer
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import com.tordato.countryradios.screens.podcasts.PodcastsFragment

/** The app's list observers merged under one name. */
object r0 {
    /**
     * Class id 11: the podcasts tab's list ([owner] the `PodcastsFragment`): the progress while
     * loading, the podcasts once loaded, the empty text when there are none or the load failed.
     */
    @JvmStatic
    fun r(owner: Any, classId: Int): Observer<AppAsyncRequest<List<Podcast>>> = when (classId) {
        11 -> Observer { request ->
            val fragment = owner as PodcastsFragment
            val binding = fragment.binding
            binding.pbLoading.visibility = if (request is AppAsyncRequest.Loading) View.VISIBLE else View.GONE
            when (request) {
                is AppAsyncRequest.Loading -> binding.tvEmpty.visibility = View.GONE
                is AppAsyncRequest.Failed -> binding.tvEmpty.visibility = View.VISIBLE
                is AppAsyncRequest.Success -> {
                    binding.tvEmpty.visibility = if (request.data.isEmpty()) View.VISIBLE else View.GONE
                    fragment.adapter?.setItems(fragment.requireContext(), request.data)
                }
            }
        }
        else -> throw IllegalArgumentException("class id $classId")
    }
}
