/*
 * Carries the podcast that the detail screen needs, read from the arguments Bundle.
 */
package com.tordato.countryradios.screens.podcasts

import android.os.Bundle
import com.garlano.mytuner.dataprovider.db.objects.Podcast

data class PodcastDetailFragmentArgs(
    val argPodcast: Podcast,
) {
    companion object {
        /** The arguments the search screens put in the bundle (the podcast under "argPodcast"). */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PodcastDetailFragmentArgs {
            // The bundle's class loader is set so that the Podcast object inside it can be
            // unparcelled.
            bundle.classLoader = PodcastDetailFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val podcast = bundle.get("argPodcast") as Podcast?
                ?: throw IllegalArgumentException("Required argument \"argPodcast\" is missing or null")
            return PodcastDetailFragmentArgs(podcast)
        }
    }
}
