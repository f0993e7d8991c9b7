package com.tordato.countryradios.screens.preferences

import android.support.v4.media.session.MediaControllerCompat
import com.garlano.ituner.usecases.playables.GetLastHeardStationUseCase
import kotlinx.coroutines.CoroutineScope

/**
 * The sleep timer's start of playback: the last heard station, or the remote top station when
 * nothing has been heard yet, played by its media id through the session's controller.
 */
class PreferencesFragmentStartSleepTimer(
    private val fragment: PreferencesFragment,
    private val mediaController: MediaControllerCompat,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val radio = GetLastHeardStationUseCase() ?: fragment.getTopStation() ?: return
        mediaController.transportControls.playFromMediaId(radio.getMediaID(), null)
    }
}
