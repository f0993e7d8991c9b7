package com.garlano.mytunerlib.events

/**
 * A load's result: `location.ErrorState2` (its throwable) or the loaded state. The connectivity
 * loaders name the same type `events.LoadResult`.
 */
abstract class ResultState
