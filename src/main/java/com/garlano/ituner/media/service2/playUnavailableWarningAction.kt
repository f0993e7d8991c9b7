package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Radio
import timber.log.Timber

/**
 * Returns the callback for the unavailable-radio warning: it only switches to a suggested radio if
 * the failed radio is still the active playable.
 */
internal fun MediaService2Presenter.playUnavailableWarningAction(failedRadio: Radio): () -> Unit = {
  if (currentPlayable == failedRadio) {
    // currentPlayable is checked when the callback runs, not when it is created, so a playable
    // chosen meanwhile is never replaced.
    playSuggestedRadio(failedRadio)
  } else {
    Timber.w("User already selected another playable, ignoring suggested radio")
  }
}
