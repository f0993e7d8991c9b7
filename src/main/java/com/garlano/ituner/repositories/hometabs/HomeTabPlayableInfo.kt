/*
 * An item on a home tab: either a full podcast response or just a radio id.
 */
package com.garlano.ituner.repositories.hometabs

import com.garlano.mytuner.dataprovider.api.APIResponse

sealed class HomeTabPlayableInfo {
    data class PodcastData(val podcast: APIResponse.APIPodcast): HomeTabPlayableInfo()
    data class RadioData(val radioId: Long): HomeTabPlayableInfo()
}
