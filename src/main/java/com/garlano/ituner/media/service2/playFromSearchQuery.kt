/*
 * Turns a search query into one station and plays it; if no station or media id resolves, nothing
 * plays.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

internal fun MediaService2Presenter.playFromSearchQuery(query: String?) {
  // A null or blank query picks a random station from up to 100 top stations.
  val station =
    if (query.isNullOrBlank()) appContentRepository.getTopStations(100).randomOrNull()
    else appContentRepository.searchLocalStation(query)
  station?.let {
    MediaServiceMediaId.fromMediaId(it.mediaID)?.let { id -> prepareAndPlay(id, null, null) }
  }
}
