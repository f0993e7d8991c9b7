package com.garlano.mytunerlib.location

/**
 * The outcome of one timed HTTP call ([timedHttpCall]): [PlaybackSnapshot] for an answer,
 * [PlaybackErrorInfo] for a failure; both carry the request body's length ([position]), the
 * request's start time ([duration]) and the call's tag ([stage]).
 */
sealed class PlaybackInfo {
    abstract val position: Long
    abstract val duration: Long
    abstract val stage: String?
}
