/*
 * Loads one navigation item through the session manager. It builds a track request from a decoded
 * id, fetches it under the current session key, and turns a snapshot's media id into an entity. An
 * error result becomes a failure.
 */
package com.garlano.mytunerlib.rating

import com.garlano.mytunerlib.cache.entities.factory.NavigationEntityFactory
import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.errors.items.MissingItemException
import com.garlano.mytunerlib.data.request.track.TrackRequest
import com.garlano.mytunerlib.location.PlaybackErrorInfo
import com.garlano.mytunerlib.location.PlaybackSnapshot
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.scheduling.RadioSessionManager

internal class LoadNavigationItemLambda(
    private val owner: RatingRepository
) {
    /**
     * `runCatching` captures any exception raised below, including a failed cast or the
     * missing-item error, and `toOutcome` converts the result for the caller.
     */
    suspend operator fun invoke() =
        runCatching {
            // This cast throws if the repository is some other type. The exception is caught by
            // `runCatching` above.
            val hj = owner.repository as RadioSessionManager
            val sessionKey = hj.sessionKeyProvider()
            val resultKey = StringCodec.decodeInt(425)
            val request = TrackRequest(id = resultKey)
            when (val outcome = hj.fetch(sessionKey, request)) {
                is PlaybackErrorInfo -> Failure(outcome.cause)
                is PlaybackSnapshot -> {
                    // A null media id skips entity creation and yields `Success(null)`. Unwrapping
                    // that then raises `MissingItemException`.
                    val absValue = outcome.mediaId
                        ?.let { NavigationEntityFactory.create(it, owner.preferences) }
                    Success(absValue)
                }
            }.getOrThrow() ?: throw MissingItemException()
        }.toOutcome()
}
