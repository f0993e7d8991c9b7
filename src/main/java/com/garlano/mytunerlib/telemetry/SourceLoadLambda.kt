/*
 * Suspends to run the owner's config load and returns whatever it yields.
 */
package com.garlano.mytunerlib.telemetry

class SourceLoadLambda(val owner: Playlist2) {
    suspend operator fun invoke() = owner.config.load()
}
