/*
 * Before the playable changes, a playing one has its statistics, song event and metadata
 * subscription closed; volume state always resets.
 */
package com.garlano.ituner.media.service2

internal suspend fun MediaService2Presenter.currentPlayableWillChange(playerWasPlaying: Boolean) {
    if (playerWasPlaying) {
        radioStatisticsRepository.reportPlayableEndWithSuccess()
        sendAppSongEvent(lastReceivedMetadata, true)
        unsubscribeMetadataEvents()
    }
    resetVolumeState()
}
