/*
 * Queries a navigation list through the session manager. It packs the constructor arguments, the
 * default locale and a decoded filter value into `QueryParams`, fetches with the current session
 * key, and maps the result to an `Outcome` holding the media id.
 */
package com.garlano.mytunerlib.rating

import com.garlano.mytunerlib.core.text.codec.StringCodec
import com.garlano.mytunerlib.data.request.QueryParams
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Outcome
import com.garlano.mytunerlib.location.PlaybackErrorInfo
import com.garlano.mytunerlib.location.PlaybackSnapshot
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.scheduling.RadioSessionManager

import java.util.Locale

internal class QueryNavigationListLambda(
    private val owner: RatingRepository,
    private val mode: Int,
    private val ids: List<String>,
    private val timestamp: Long,
    private val limit: Int?,
    private val tags: List<String>
) {
    /**
     * Unlike the single-item loader, there is no `runCatching` here, so a failed cast or an
     * exception from `fetch` reaches the caller.
     */
    suspend operator fun invoke(): Outcome<String?> {
        val hj = owner.repository as RadioSessionManager
        val sessionKey = hj.sessionKeyProvider()
        val resultKey = StringCodec.decodeInt(425)
        // This produces the locale text, for example "en_US".
        val locale = Locale.getDefault().toString()

        val value = StringCodec.decodeOrDefault(
            "filter_selected_id",
            "-1.607"
        )
        // The `mode` argument fills the request's `sessionKey` field. The key passed to `fetch`
        // itself comes from the provider.
        val request = QueryParams(
            id = resultKey,
            params = tags,
            sessionKey = mode,
            ids = ids,
            dateQuery = timestamp,
            entryKey = value,
            limit = limit,
            locale = locale
        )
        // A snapshot with a null media id still gives `Success(null)`. Callers must handle that
        // null.
        return when (val outcome = hj.fetch(sessionKey, request)) {
            is PlaybackErrorInfo -> Failure(outcome.cause)
            is PlaybackSnapshot -> Success(outcome.mediaId)
        }
    }
}
