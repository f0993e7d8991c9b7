/*
 * Polls an identifier in the background, caches and saves valid results, and clears stored values
 * when tracking is limited or the sentinel comes back.
 */
package com.garlano.mytunerlib.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Re-reads the identifier until isEnabled() reports true or the scope is no longer active
private suspend fun CoroutineScope.refreshLoop(refresher: TokenCache) {
    if (!isActive) return
    // If isLocalOnly is set, enabled stays false, so the loop only ends when the scope stops being
    // active.
    var enabled = if (refresher.isLocalOnly) false else refresher.isEnabled()
    while (!enabled) {
        val id =
            try {
                // Any failure here becomes null and is treated as a failed fetch.
                refresher.policy.fetch()
            } catch (e: Throwable) {
                null
            }
        if (id != null && (id.limitAdTracking || id.id == TokenCache.sentinelLazy.value)) {
            refresher.cachedValue = null

            // Both removals run under syncLock and use commit, which writes synchronously.
            synchronized(TokenCache.syncLock) {
                refresher.preferences.preferences.edit().remove(refresher.preferences.suffixedValue).commit()
                refresher.preferences.preferences.edit().remove(refresher.preferences.fourthKey.value).commit()
            }
        } else if (id != null) {
            if (refresher.isLocalOnly) refresher.saveEnabled(false)
            refresher.cachedValue = id
            refresher.saveValue(id)
        }
        // Retries after 188 ms when no identifier was obtained, and otherwise waits 337238 ms.
        kotlinx.coroutines.delay(if (id?.id == null) 188L else 337238L)
        if (!isActive) return
        enabled = if (refresher.isLocalOnly) false else refresher.isEnabled()
    }
}
