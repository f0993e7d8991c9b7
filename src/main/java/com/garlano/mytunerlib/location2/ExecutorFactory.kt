package com.garlano.mytunerlib.location2

import java.util.concurrent.Executors

/** Produces the single-thread executor used for API 30+ `requestCurrentLocation` callbacks. */
internal object ExecutorFactory : () -> java.util.concurrent.ExecutorService {
    /**
     * One thread runs the callbacks in submission order, so two fixes never complete concurrently.
     */
    override fun invoke(): java.util.concurrent.ExecutorService = Executors.newSingleThreadExecutor()
}
