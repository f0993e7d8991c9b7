/*
 * Maps each playback state object to the image reference shown for it, one fixed image per state.
 */
package com.garlano.mytunerlib.database

import com.garlano.mytunerlib.database.playback.PlaybackStateStopped
import com.garlano.mytunerlib.database.playback.state.PlaybackStateError
import com.garlano.mytunerlib.database.playback.state.PlaybackStatePlaying
import com.garlano.mytunerlib.net.PlaybackEvent
import com.garlano.mytunerlib.database.playback.state.events.PlaybackStateBuffering
import com.garlano.mytunerlib.database.playback.state.events.PlaybackStatePaused
import com.garlano.mytunerlib.model.ImageBuffering
import com.garlano.mytunerlib.model.ImageEmpty
import com.garlano.mytunerlib.model.ImageError
import com.garlano.mytunerlib.model.ImagePaused
import com.garlano.mytunerlib.model.ImagePlaying
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.model.ImageStopped

object PermissionMapper {
    @JvmStatic
    fun mapPermission(event: PlaybackEvent): ImageRef = when (event) {
        PlaybackStatePlaying -> ImagePlaying
        PlaybackStateBuffering -> ImageBuffering
        PlaybackStateEmpty -> ImageEmpty
        PlaybackStatePaused -> ImagePaused
        PlaybackStateStopped -> ImageStopped
        PlaybackStateError -> ImageError
    }
}
