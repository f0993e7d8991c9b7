/*
 * Handles a podcast deeplink when the observed info arrives. The observer removes itself from the
 * view model's podcastInfo and clears both pending deeplink values. It then selects the podcasts
 * tab in the bottom bar and opens the podcast detail screen with the podcast as its argument. If
 * the podcast is not a favorite, it also offers to add it.
 */
package com.tordato.countryradios.screens.main

import com.google.android.material.bottomnavigation.BottomNavigationView
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.tordato.radios.ma.R
import com.tordato.countryradios.base.ui.showTwoActions
import de.pellatec.truth.findNavController
import java.io.Serializable

class DeeplinkPodcastObserver(
    private val activity: MainActivity
) : Observer<PodcastDeeplinkInfo?> {

    override fun onChanged(deeplinkInfo: PodcastDeeplinkInfo?) {
        // Removing itself first means this observer acts at most once per registration, even when
        // the value is null or has no podcast.
        activity.viewModel.podcastInfo.removeObserver(this)
        // With null info or a null podcast, nothing beyond the removal happens.
        deeplinkInfo?.podcast?.let { podcast ->
            // Reset viewmodels state.
            activity.viewModel.mutableDeepLinkPlayRadio.value = null
            activity.viewModel.mutablePodcastInfo.value = null
            // Make podcast tab active
            (activity.binding.crBottombar as BottomNavigationView).selectedItemId = R.id.tab_podcasts
            // Navigate to podcast detail fragment
            activity.findNavController().navigate(R.id.action_to_podcastDetailFragment, Bundle().apply {
                // The class, not the instance, is tested. The podcast goes under "argPodcast" as a
                // Parcelable if Podcast implements it, otherwise as a Serializable. If Podcast is
                // neither, the throw happens while building the Bundle, so navigate is never
                // called.
                if (Parcelable::class.java.isAssignableFrom(Podcast::class.java)) {
                    putParcelable("argPodcast", podcast as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(Podcast::class.java)) {
                        throw UnsupportedOperationException(
                            Podcast::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                    putSerializable("argPodcast", podcast as Serializable)
                }
            })
            // Check whether the podcast is not in favorites
            if (!deeplinkInfo.isFavorite) {
                // The prompt appears after navigation is requested. Choosing yes passes the whole
                // deeplink info to addPodcastToFavorites, and choosing no does nothing.
                activity.binding.root.showTwoActions(
                    "${activity.getString(R.string.TRANS_FAVORITE_ADD_PROMPT, podcast.name)}",
                    activity.getString(R.string.TRANS_LOGOUT_CONFIRMATION_YES),
                    activity.getString(R.string.TRANS_LOGOUT_CONFIRMATION_NO),
                    { activity.viewModel.addPodcastToFavorites(deeplinkInfo) },
                    {}
                )
            }
        }
    }
}
