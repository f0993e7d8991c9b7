/*
 * Result of a podcast deep link; podcast is null when not found.
 */
package com.tordato.countryradios.screens.main

import com.garlano.mytuner.dataprovider.db.objects.Podcast

data class PodcastDeeplinkInfo(val id: Long, val isFavorite: Boolean, val podcast: Podcast?)
