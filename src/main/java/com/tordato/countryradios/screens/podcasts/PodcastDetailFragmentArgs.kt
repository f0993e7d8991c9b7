/*
 * Carries the Podcast whose detail screen is opened.
 */
package com.tordato.countryradios.screens.podcasts

import com.garlano.mytuner.dataprovider.db.objects.Podcast

data class PodcastDetailFragmentArgs(
    val argPodcast: Podcast,
)
