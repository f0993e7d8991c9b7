/*
 * Runs one OkHttp request as a suspending call and returns a result object instead of throwing.
 * The call is enqueued through FirebasePerfOkHttpClient, and a ContinuationCallback resumes the
 * coroutine with the response. A cancellation handler is registered before enqueueing. A success
 * yields a PlaybackSnapshot holding the parsed body. A non-success status yields
 * PlaybackErrorInfo, whose message is the body or, if there is no body, the status message. Any
 * exception caught on the way also becomes PlaybackErrorInfo.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.database.defaults.FeatureFlags
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal suspend fun CoroutineScope.timedHttpCall(
    tag: String,
    durationProvider: () -> Long,
    bodyParser: (String) -> String?,
    httpClient: OkHttpClient,
    request: Request
): Any {
        val requestStart = System.currentTimeMillis()
        val callStart = System.currentTimeMillis()
        val result = runCatching {
            val httpStart = System.currentTimeMillis()
            val call = httpClient.newCall(request)
            val response = suspendCancellableCoroutine<Response> { continuation ->
                continuation.invokeOnCancellation(CancelCallOnError(call))
                FirebasePerfOkHttpClient.enqueue(call, ContinuationCallback(continuation))
            }
            val httpMs = System.currentTimeMillis() - httpStart
            // use closes the response on both branches once the body has been read.
            response.use {
                // Retrieve the response body as a string
                val rawBody: String? = FeatureFlags.firstLazy.let {
                    response.body?.string()
                }
                if (response.isSuccessful) {
                    PlaybackSnapshot(
                        rawBody?.let(bodyParser),
                        durationProvider(),
                        requestStart,
                        tag,
                        httpMs,
                        emptySet<Any>()
                    )
                } else {
                    PlaybackErrorInfo(
                        durationProvider(),
                        Throwable(rawBody ?: response.message),
                        requestStart,
                        tag,
                        httpMs
                    )
                }
            }
        }
        // Measured from before the call is created, so on failure the duration covers setup as
        // well as the network wait.
        val elapsed = System.currentTimeMillis() - callStart
        // runCatching also catches CancellationException, so this rethrows cancellation rather
        // than reporting it as an error result.
        ensureActive()
        return result.getOrElse { e ->
                PlaybackErrorInfo(
                    durationProvider(),
                    e,
                    requestStart, tag,
                    elapsed
                )
            }
    }
