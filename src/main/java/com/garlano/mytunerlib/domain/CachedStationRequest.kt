package com.garlano.mytunerlib.domain

/**
 * The source of data fetched on request (a one-off read, such as the first cell scan when
 * collection starts), as opposed to data a listener reported.
 */
object CachedStationRequest : ImageRef(1)
