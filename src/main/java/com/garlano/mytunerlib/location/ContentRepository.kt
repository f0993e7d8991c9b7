package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.config.values.ConfigValues
import com.garlano.mytunerlib.location.db.NavigationRecordMarker
import com.garlano.mytunerlib.rating.RatingRepository

/**
 * The session's navigation ratings, kept in SessionHolder as its marker (TunesLoader builds it with
 * the session's settings and rating repository); the sync jobs read them through it.
 */
class ContentRepository(
    @JvmField val config: ConfigValues,
    @JvmField val client: RatingStore
) : NavigationRecordMarker {
    /** The last loaded ratings; null until a load succeeds. */
    @Volatile
    private var cached: Outcome<Any?>? = null

    /** Loads every stored rating through the client and keeps a successful result. */
    fun fetchAll(): Outcome<Any?> {
        @Suppress("UNCHECKED_CAST")
        val loaded = (client as RatingRepository).loadAll() as Outcome<Any?>
        if (loaded is Success) cached = loaded
        return loaded
    }

    /** The kept ratings, or a new load when [force] is set or none is kept yet. */
    fun getCachedOrFetch(force: Boolean): Outcome<Any?> = cached?.takeUnless { force } ?: fetchAll()

    /** Whether the session's settings have the SDK switched on. */
    fun isSubscribed(): Boolean = config.enabled
}
