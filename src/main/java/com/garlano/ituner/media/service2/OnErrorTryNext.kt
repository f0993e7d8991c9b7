package com.garlano.ituner.media.service2

internal class OnErrorTryNext(
    val presenter: MediaService2Presenter,
    val playerTag: String,
    val errorType: Int,
    val errorCode: Int
) {
    suspend fun run() {
        // Report error to statistics
        presenter.radioStatisticsRepository.reportPlayerError(playerTag, errorType, errorCode)

        // try the next stream
        presenter.tryNextStream()
    }
}
