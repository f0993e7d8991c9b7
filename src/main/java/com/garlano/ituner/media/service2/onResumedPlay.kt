/*
 * After a resume, runs the play-success handling for the playable unless it is a live feed.
 */
package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Playable

internal fun MediaService2Presenter.onResumedPlay(isLiveFeed: Boolean, playable: Playable) {
  if (!isLiveFeed) {
    onPlaySuccess(playable)
  }
}
