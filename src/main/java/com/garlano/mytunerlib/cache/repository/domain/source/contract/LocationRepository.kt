package com.garlano.mytunerlib.cache.repository.domain.source.contract

import com.garlano.mytunerlib.cache.GeoRegion
import com.garlano.mytunerlib.database3.LocationRequest2
import com.garlano.mytunerlib.location.PlaybackInfo

/** Sends a region the location controller built; the answer is the call's record. */
interface LocationRepository : suspend (GeoRegion, LocationRequest2) -> PlaybackInfo
