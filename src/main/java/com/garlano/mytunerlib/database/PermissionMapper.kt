/*
 * Maps a PlaybackEvent to a fixed ImageRef by testing its runtime type against six classes
 * imported under aliases, one image object for each. The checks run in the order written, so an
 * event that matches more than one aliased type gets the first listed image. An event of any other
 * type throws IllegalStateException from error, with the event in the message.
 */
package com.garlano.mytunerlib.database

import com.garlano.mytunerlib.sync4.ConnectionLambdaState as PlaybackStateStopped
import com.garlano.mytunerlib.database.sync.network.NetworkLambdaState as PlaybackStateError
import com.garlano.mytunerlib.database.sync.network.NetworkSourceState as PlaybackStatePlaying
import com.garlano.mytunerlib.net.PlaybackEvent
import com.garlano.mytunerlib.database.EmptyBase as PlaybackStateEmpty
import com.garlano.mytunerlib.net.ConnectionSourceState as PlaybackStateBuffering
import com.garlano.mytunerlib.net.EventLambdaState as PlaybackStatePaused
import com.garlano.mytunerlib.model.ImageBuffering
import com.garlano.mytunerlib.model.ImageEmpty
import com.garlano.mytunerlib.model.ImageError
import com.garlano.mytunerlib.model.ImagePaused
import com.garlano.mytunerlib.model.ImagePlaying
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.model.ImageStopped

object PermissionMapper {
    /**
     * Lets Java callers call mapPermission on PermissionMapper directly, without going through
     * INSTANCE.
     */
    @JvmStatic
    fun mapPermission(event: PlaybackEvent): ImageRef = when (event) {
        is PlaybackStatePlaying -> ImagePlaying
        is PlaybackStateBuffering -> ImageBuffering
        is PlaybackStateEmpty -> ImageEmpty
        is PlaybackStatePaused -> ImagePaused
        is PlaybackStateStopped -> ImageStopped
        is PlaybackStateError -> ImageError
        else -> error("no source for $event")
    }
}
