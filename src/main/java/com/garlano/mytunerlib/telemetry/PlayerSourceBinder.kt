/*
 * Constructing the binder registers global error handling. It pairs a retry predicate, chosen from
 * the request's provider settings, with a handler that records each error into the player's store.
 */
package com.garlano.mytunerlib.telemetry

import com.garlano.mytunerlib.scheduling.AppComponents
import com.garlano.mytunerlib.session.contract.SessionHandle
import com.garlano.mytunerlib.core.ScanRequest
import com.garlano.mytunerlib.codes.FirstCode
import com.garlano.mytunerlib.codes.IntCode
import com.garlano.mytunerlib.codes.ScanSettings
import com.garlano.mytunerlib.codes.SecondCode
import com.garlano.mytunerlib.codes.ThirdCode
import com.garlano.mytunerlib.codes.ZeroCode
import com.garlano.mytunerlib.device.ErrorReporter
import com.garlano.mytunerlib.flow.retry.RetryPredicate
import com.garlano.mytunerlib.location.codes.IgnoredErrorFilter
import com.garlano.mytunerlib.error.config.ErrorHandlerFn
import com.garlano.mytunerlib.prefs.NoRetryOnError
import com.garlano.mytunerlib.prefs.NoRetryOnFailure
import com.garlano.mytunerlib.prefs.remote.RemoteSource

class PlayerSourceBinder(request: ScanRequest, val player: SessionHandle) {

    init {
        // If the player is not AppComponents, the cast throws inside the try, so its errors are
        // dropped along with any recording failure.
        ErrorReporter.setHandlers(
            resolveProvider(request.provider),
            ErrorHandlerFn(request.config) {
                // Failures while recording are ignored.
                try {
                    (player as AppComponents).repository.getStore().sink.record(it)
                } catch (e: Throwable) {
                }
            }
        )
    }

    companion object {
        fun resolveProvider(settings: ScanSettings): RetryPredicate {
            // Scans the four codes in order for one whose value equals maxResults; with no match
            // first throws NoSuchElementException, and if two codes share a value the earlier one
            // wins.
            return when (listOf<IntCode>(ZeroCode, FirstCode, SecondCode, ThirdCode).first { it.value == settings.maxResults }) {
                ZeroCode -> RemoteSource()
                FirstCode -> NoRetryOnFailure()
                SecondCode -> NoRetryOnError()
                // Only this branch passes the settings on to the predicate it builds.
                ThirdCode -> IgnoredErrorFilter(settings)
            }
        }
    }
}
