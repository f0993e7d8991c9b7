/*
 * Tells the games repository that a started item's play has ended, and whether an error ended it.
 */
package com.garlano.ituner.media.service2

import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.gamesapi.repository.GamesStartedItem

internal suspend fun MediaService2Presenter.gamesReportPlayEnded(
  repository: GamesRepository2,
  item: GamesStartedItem,
  fromError: Boolean,
) {
  // Any failure is wrapped and sent to the crash reporter as non-fatal instead of propagating to
  // the caller.
  runCatching {
    repository.registerPlayEnded(item, fromError)
  }.onFailure { error ->
    crashReporter.reportNonFatal(RuntimeException("Games registerPlayEnded() failed", error))
  }
}
