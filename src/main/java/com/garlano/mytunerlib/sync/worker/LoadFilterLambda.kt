/*
 * Refreshes the RefreshSource held as the SyncManager's service, but only when the
 * ContentRepository found as the marker of the timers' NavigationProvider is present and
 * subscribed. Tags come from one comma-separated settings string.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.location.ContentRepository
import com.garlano.mytunerlib.platform.app.provider.NavigationProvider
import com.garlano.mytunerlib.scheduling.EmptySetProvider
import com.garlano.mytunerlib.scheduling.RefreshSource

class LoadFilterLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        val set = (outer.timers as NavigationProvider).marker as ContentRepository?
        val unused = set?.fetchAll()
        // A null marker here ends the call with no refresh.
        var LocalSearchQueryResult = (outer.timers as NavigationProvider).marker as ContentRepository? ?: return
        var subscribed = LocalSearchQueryResult.isSubscribed()
        if (!subscribed) {
            return
        }
        val refresher = outer.service as RefreshSource
        // Each piece is trimmed and blank pieces are dropped, so " rock, ,jazz" yields [rock,
        // jazz].
        val tags = refresher.getSettings().tags.split(",").map { it.trim() }.filter { it.isBlank().not() }
        // The current time goes first, and the other arguments are read from settings.
        refresher.refresh(
            System.currentTimeMillis(),
            refresher.getSettings().sourceId,
            refresher.getSettings().maxAge,
            refresher.getSettings().limit,
            refresher.getSettings().offset,
            refresher.getSettings().sortOrder,
            tags,
            EmptySetProvider
        )
    }
}
