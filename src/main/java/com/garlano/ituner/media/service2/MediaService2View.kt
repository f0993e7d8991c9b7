/*
 * Declares the callbacks a presenter uses to push player status to the screen: a signal when
 * playback starts, and a refresh that carries the whole player state.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

interface MediaService2View {
    /** Called when the player started playing successfully.  */
    fun showPlayStartedSuccess()

    /**
     * Every call carries a full snapshot rather than changes, so callers must fill every field;
     * keepForeground comes from the presenter's focus flag, or false on stop.
     */
    fun updateView(
        state: PlayerState, currentPosition: Long,
        hasPrevious: Boolean, hasNext: Boolean,
        currentPlayable: Playable?, isCurrentFavorite: Boolean,
        duration: Long, currentMetadata: MusicMetadata?,
        errorState: ErrorState, keepForeground: Boolean
    )
}
