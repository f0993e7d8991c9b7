/*
 * Handles the end of playback. With no current playable, it only resets the view to idle.
 * Otherwise it reports a successful end to statistics and games, then moves on: a radio tries its
 * next stream, and a podcast episode either advances the queue or finishes playback.
 */
package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnCompletionJob(
    val presenter: MediaService2Presenter
) {
    suspend fun run(scope: CoroutineScope) {
        if (presenter.currentPlayable == null) {
            scope.launch(VIEW_DISPATCHER) {
                OnCompletionResume(presenter).run()
            }
            return
        }

        presenter.radioStatisticsRepository.reportPlayableEndWithSuccess()

        presenter.gamesReportPlayEnded(false)

        // Any other playable type does nothing after the reports.
        when (presenter.currentPlayable) {
            is Radio -> {
                // Metadata listening for the finished stream stops before the next stream is
                // tried.
                presenter.unsubscribeMetadataEvents()
                presenter.tryNextStream()
            }
            is PodcastEpisode -> {
                val nextEpisodeId = presenter.queueManager.skipToNext()
                if (nextEpisodeId != null) {
                    presenter.prepareAndPlay(nextEpisodeId, null, null)
                } else {
                    presenter.onPlaybackFinished()
                }
            }
        }
    }
}
