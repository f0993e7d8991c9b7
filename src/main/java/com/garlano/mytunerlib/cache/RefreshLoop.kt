/*
 * Keeps a TokenCache's stored identifier in step with its policy: each pass either wipes the
 * cached value and two preference keys, or saves the newly read identifier, then waits before
 * checking again.
 */
package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.keys.PrefsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Re-reads the identifier until isEnabled() reports true or the scope is no longer active
private suspend fun CoroutineScope.refreshLoop(refresher: TokenCache) {
    if (!isActive) return
    // With localOnly set, enabled stays false on every pass, so the loop ends only through the
    // isActive checks.
    var enabled = if (refresher.localOnly) false else refresher.isEnabled()
    while (!enabled) {
        val id =
            try {
                refresher.policy.getAdvertisingInfo()
            } catch (e: Throwable) {
                // A failed lookup counts as no identifier: nothing changes, and the short delay
                // below applies.
                null
            }
        if (id != null && (id.flag || id.keyName == TokenCache.sentinelLazy.value)) {
            refresher.cachedValue = null

            // Both removals run under the shared syncLock, so other holders of that lock never see
            // just one key removed.
            synchronized(TokenCache.syncLock) {
                (refresher.preferences as PrefsConfig).let { it.preferences.edit().remove(it.suffixedValue) }.commit()
                (refresher.preferences as PrefsConfig).let { it.preferences.edit().remove(it.fourthKey.value as String) }.commit()
            }
        } else if (id != null) {
            if (refresher.localOnly) refresher.saveEnabled(false)
            refresher.cachedValue = id
            refresher.saveValue(id)
        }
        // Retries quickly when no identifier name was read; otherwise waits much longer.
        kotlinx.coroutines.delay(if (id?.keyName == null) 188L else 337238L)
        if (!isActive) return
        enabled = if (refresher.localOnly) false else refresher.isEnabled()
    }
}
