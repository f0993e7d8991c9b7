package com.garlano.mytunerlib.location2

/** The platform side of [LocationProvider2]; its one implementation is [com.garlano.mytunerlib.location.LocationSource]. */
interface LocationBackend
