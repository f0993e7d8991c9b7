/*
 * When playing a non-null prepared playable, it is recorded as recent and last heard and success
 * is reported; preparation is always reported.
 */
package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Playable

internal suspend fun MediaService2Presenter.preparedPlayback(isPlaying: Boolean, playable: Playable?) {
    if (isPlaying && playable != null) {
        recentFavorites.createRecent(playable)
        appUsageTrackerModule.setLastHeardStation(playable)
        onPlaySuccess(playable)
    }
    radioStatisticsRepository.reportWrapperPrepared()
}
