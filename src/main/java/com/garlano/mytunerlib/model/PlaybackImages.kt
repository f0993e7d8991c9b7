package com.garlano.mytunerlib.model

import com.garlano.mytunerlib.domain.ImageRef

// The sources `database.PermissionMapper` gives a record for each of the six network events
// (`net.PlaybackEvent`); ids are this build's, after `CachedStationRequest` (1) and `CellInfoFilter` (2).
object ImagePlaying : ImageRef(3)

object ImageBuffering : ImageRef(4)

object ImageEmpty : ImageRef(5)

object ImagePaused : ImageRef(6)

object ImageStopped : ImageRef(7)

object ImageError : ImageRef(8)
