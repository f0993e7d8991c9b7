package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.scheduling.AppComponents
import com.garlano.mytunerlib.session.contract.SessionHandle
import com.garlano.mytunerlib.model.local.entity.Identifiable
import com.garlano.mytunerlib.keys.ServiceHolder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Entry of the data source identified by [key] that is refreshed through [loader] once it is
 * stale or older than [ttlMillis].
 *
 * Refreshes are serialized on a `Mutex`, so the loader can suspend while the lock is held.
 */
data class ExpiringCache(
    private val key: Long,
    private val ttlMillis: Long,
    private val persistent: Boolean,
    private val reuseEntry: Boolean,
    private val source: SessionHandle,
    private val loader: suspend () -> Unit,
) {
    /**
     * Written only inside the lock; a read before the first successful lookup would throw because
     * it is uninitialized.
     */
    @Volatile
    internal lateinit var cachedEntry: Identifiable
    /**
     * Resolved once at construction; the cast throws if the session handle is not an
     * AppComponents.
     */
    @JvmField internal val store: ServiceHolder =
        (source as AppComponents).getRepository().getServiceHolder()
    private val lock = Mutex()

    /**
     * Once true it is never reset, so later fetches reuse the in-memory entry instead of looking
     * it up again.
     */
    @Volatile
    private var refreshing: Boolean = false

    /**
     * Looks up the entry and, when it is stale or expired, marks it fresh with the current time,
     * stores it and runs the loader.
     *
     * Concurrent callers serialize on the [lock] `Mutex`. Once a refresh has happened, the
     * entry kept in memory is used instead of a new lookup.
     */
    suspend fun fetch() {
        lock.withLock {
            // A missing entry ends the fetch without touching the refreshing flag or running the
            // loader.
            val current =
                if (refreshing) cachedEntry
                else (store.delegate.getTrackById(key) as Identifiable? ?: return).also { cachedEntry = it }

            val isStale = current.episode
            // With ttlMillis of 1000, an entry stamped at 5000 counts as expired from 6000 on.
            val isExpired =
                System.currentTimeMillis() - current.timestamp >= ttlMillis
            if (!isStale && !isExpired) return

            refreshing = true

            // Mark the entry as fresh as of now.
            cachedEntry.episode = false
            // The timestamp is taken after the check, so the entry's age restarts from the start
            // of the refresh.
            cachedEntry.addEventReminder = System.currentTimeMillis()

            // The order decides whether a failing loader leaves the fresh entry stored (false) or
            // leaves it unsaved (true).
            if (!reuseEntry) {
                // Store the updated entry first, then run the loader.
                store.delegate.updateTrack(cachedEntry)
                loader()
            } else {
                // Run the loader first, then store the updated entry.
                loader()
                store.delegate.updateTrack(cachedEntry)
            }
        }
    }

    /**
     * Replaces the data class's generated toString with the identity form, so key and loader are
     * not printed.
     */
    override fun toString(): String = super.toString()
}
