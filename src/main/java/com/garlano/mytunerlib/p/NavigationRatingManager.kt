/*
 * Keeps navigation entries and per-channel rating records in sync between a RatingRepository, the
 * local database and a token cache. getCachedOrFetch serves the active navigation entry from the
 * database while it is fresh, and otherwise goes through fetchRemote, which retries via
 * refreshWithRetry and stores a successful result. Rating changes go through scheduleUpdates and
 * upsertRecord. fetchAll and filterRecords then send untagged records to the repository and save
 * copies tagged with a hash of the active token. loadList and isSubscribed read back the record
 * tied to the active entry.
 */
package com.garlano.mytunerlib.p

import com.garlano.mytunerlib.e.g.a.j.AdvertisingIdInfo
import com.garlano.mytunerlib.e.g.a.j.AccessToken
import com.garlano.mytunerlib.e.g.a.j.Query2
import com.garlano.mytunerlib.coroutines.ResultRetry
import com.garlano.mytunerlib.scheduling.AppComponents
import com.garlano.mytunerlib.config.values.ConfigValues
import com.garlano.mytunerlib.location.db.NavigationRecordMarker
import com.garlano.mytunerlib.location.db.NavigationEntity
import com.garlano.mytunerlib.rating.Results
import com.garlano.mytunerlib.rating.RatingRepository
import com.garlano.mytunerlib.location.db.NavigationSettingsEntity
import com.garlano.mytunerlib.cache.TokenCache

import kotlinx.coroutines.delay

class NavigationRatingManager(
    val config: ConfigValues,
    client: RatingRepository
) : NavigationRecordMarker {

    val client: ClientSource = client

    /**
     * Without force, one load is made and any exception becomes a Failure. With force, up to
     * retryCount loads are tried, with a wait after each failed one. If retryCount is zero or
     * less, the loop never runs and the initial IllegalStateException is returned as the Failure.
     */
    suspend fun refreshWithRetry(force: Boolean): Outcome<NavigationEntity> {
        return Results.toOutcome(runCatching {
            if (!force) {
                return@runCatching Results.getOrThrow((client as RatingRepository).loadNavigationItem())
            }

            val maxAttempts = config.retryCount
            val maxDelay = config.windowSize
            var lastFailure: Throwable = IllegalStateException()
            var attempt = 0
            val decayFactor = 3.644
            var delayMs = 397L

            while (attempt < maxAttempts) {
                val outcome = runCatching { Results.getOrThrow((client as RatingRepository).loadNavigationItem()) }
                val resolved = ResultRetry.recoverFromFailure(outcome)
                // The most recent exception is kept so that the final throw reports it rather than
                // the placeholder.
                resolved.exceptionOrNull()?.let { lastFailure = it }
                val value = resolved.getOrNull()
                if (value != null) {
                    return@runCatching value
                }
                // Wait, then grow the delay up to the configured maximum
                delay(delayMs)
                // Delays grow from 397 ms: 397 × 3.644 = 1446.668 → 1446, then 1446 × 3.644 =
                // 5269.224 → 5269. Each value is capped at windowSize, and a wait also follows the
                // last failed attempt.
                delayMs = (delayMs * decayFactor).toLong().coerceAtMost(maxDelay)
                attempt++
            }
            throw lastFailure
        })
    }

    suspend fun fetchAll(): List<Outcome<NavigationSettingsEntity>> {
        // If the active token cannot be read, the result is a one-element list holding that
        // failure, and no records are processed.
        val cacheGet = (((client as RatingRepository).databaseAccess as AppComponents).cacheContract.value as TokenCache).getActiveValue()
        val token = when (cacheGet) {
            is Failure -> return listOf(Failure(cacheGet.exception))
            is Success -> cacheGet.value
        }

        return filterRecords(token)
    }

    /**
     * A DAO error is returned as a Failure without trying the remote. For example, with
     * timeoutMillis 60000, an entry stored 30000 ms ago is returned directly, while one stored
     * 90000 ms ago triggers fetchRemote.
     */
    suspend fun getCachedOrFetch(force: Boolean): Outcome<NavigationEntity> {
        val cacheOutcome = Results.toOutcome(runCatching {
            ((client as RatingRepository).databaseAccess as AppComponents).database.navigationDao()
                .findActive(System.currentTimeMillis())
        })
        val cached = when (cacheOutcome) {
            is Failure -> return Failure(cacheOutcome.exception)
            is Success -> cacheOutcome.value
        }

        // Use the stored value while it is younger than the configured timeout
        if (cached != null && System.currentTimeMillis() - cached.timestamp <= config.timeoutMillis) {
            return Success(cached)
        }

        return fetchRemote(force)
    }

    suspend fun fetchRemote(force: Boolean): Outcome<NavigationEntity> {
        // The caller receives this outcome unchanged whether or not the insert below succeeds.
        val outcome = refreshWithRetry(force)
        if (outcome is Success) {
            val value = outcome.value
            // Persist the fetched value; a failed save does not change the returned outcome
            Results.toOutcome(runCatching {
                ((client as RatingRepository).databaseAccess as AppComponents).database
                    .dao(NavigationEntity.FACTORY).insert(value)
            })
        }
        return outcome
    }

    suspend fun filterRecords(token: Query2): List<Outcome<NavigationSettingsEntity>> {
        return runCatching {
            // A failed load returns from filterRecords itself, not just from the runCatching
            // block.
            val allOutcome = (client as RatingRepository).loadAll()
            val all = when (allOutcome) {
                is Failure -> return listOf(Failure(allOutcome.exception))
                is Success -> allOutcome.value
            }

            // Records not yet tagged with this token's hash
            val removalList = all.filterNot { ep -> matchesQuery(ep, token) }

            // The records are split by rating and then by contentId, and one queryNavigationList
            // call is made per pair. For example, three untagged records rated 1 with contents A,
            // A and B give two calls. The navigationId of each call comes from the first record in
            // its group.
            val groups = removalList.groupBy { it.rating }
            val result = mutableListOf<Outcome<NavigationSettingsEntity>>()

            for ((rating, groupEps) in groups) {
                val groupResult = mutableListOf<Outcome<NavigationSettingsEntity>>()
                for ((contentId, items) in groupEps.groupBy { it.contentId }) {
                    val sourceIds = items.map { it.sourceId }
                    val navigationId = items.firstOrNull()?.navigationId
                    val response = (client as RatingRepository).queryNavigationList(
                        rating,
                        sourceIds,
                        contentId,
                        navigationId,
                        listOf(IdentityParam(token.type(), token.id()))
                    )

                    // A failed call yields one Failure per record in the group. A successful call
                    // saves each record with the token hash in subtitle for an AccessToken, or in
                    // title for an AdvertisingIdInfo.
                    val saveOutcomes = when (response) {
                        is Failure -> items.map { Failure(response.exception) }
                        is Success -> items.map { ep ->
                            val encrypted = (client as RatingRepository).computeHash(token.id())
                            val tagged = when (token) {
                                is AccessToken -> ep.copy(subtitle = encrypted)
                                is AdvertisingIdInfo -> ep.copy(title = encrypted)
                            }
                            (client as RatingRepository).saveRating(tagged)
                        }
                    }
                    groupResult.addAll(saveOutcomes)
                }
                result.addAll(groupResult)
            }
            result
        }.getOrElse { listOf(Failure(it)) }
    }

    /** True when the record is tagged with the hash of the token's id. */
    fun matchesQuery(ep: NavigationSettingsEntity, token: Query2): Boolean {
        // The hash is recomputed on every call, and a record matches if either of its two tag
        // fields holds it.
        val hash = (client as RatingRepository).computeHash(token.id())
        return ep.title == hash || ep.subtitle == hash
    }

    /**
     * Saves a record for the channel with the given rating, unless a record
     * for it already carries that rating.
     */
    fun upsertRecord(
        channelId: Int,
        changed: Int,
        existing: List<NavigationSettingsEntity>,
        contentUrl: Long,
        changedFilter: Int?
    ): Outcome<NavigationSettingsEntity> {
        // The record is matched by sourceId only. Whether the record is new or has a different
        // rating, the saved entity has null title and subtitle, so a tagged record loses its tag
        // and becomes eligible for filterRecords again.
        val record = existing.find { it.sourceId == channelId }

        val toSave = if (record == null) {
            NavigationSettingsEntity(channelId, changed, contentUrl, System.currentTimeMillis(), changedFilter, null, null)
        } else if (record.rating == changed) {
            // An unchanged rating skips the save entirely.
            return Success(record)
        } else {
            NavigationSettingsEntity(channelId, changed, contentUrl, System.currentTimeMillis(), changedFilter, null, null)
        }
        return ((client as RatingRepository).saveRating(toSave))
    }

    /**
     * Every upsert is checked against the same snapshot loaded before the loop, so a channel id
     * listed twice is saved twice. The outcomes of the upserts and of fetchAll are ignored, and
     * the return value comes only from loadList(false).
     */
    suspend fun scheduleUpdates(channelIds: List<Int>, newState: Int, contentUrl: Long): Outcome<NavigationSettingsEntity> {
        val existingOutcome = (client as RatingRepository).loadAll()
        val existing = when (existingOutcome) {
            is Failure -> return Failure(existingOutcome.exception)
            is Success -> existingOutcome.value
        }

        // Id of the currently active navigation entry, if any
        val activeNavigationId = Results.getOrNull(Results.toOutcome(runCatching {
            ((client as RatingRepository).databaseAccess as AppComponents).database.navigationDao()
                .findActive(System.currentTimeMillis())
        }))?.id

        for (channelId in channelIds) {
            // The active entry's id, or null when there is none or the lookup fails, is stored as
            // the record's navigation filter.
            upsertRecord(channelId, newState, existing, contentUrl, activeNavigationId)
        }

        fetchAll()
        return loadList(false)
    }

    suspend fun loadList(refresh: Boolean): Outcome<NavigationSettingsEntity> {
        // Forcing here means that a stale cache leads to the retrying fetch; the refresh flag only
        // controls the token filter below.
        val outcome = getCachedOrFetch(true)
        val source = when (outcome) {
            is Failure -> return Failure(outcome.exception)
            is Success -> outcome.value
        }

        val allOutcome = (client as RatingRepository).loadAll()
        var all = when (allOutcome) {
            is Failure -> return Failure(allOutcome.exception)
            is Success -> allOutcome.value
        }

        if (refresh) {
            val tokenOutcome = (((client as RatingRepository).databaseAccess as AppComponents).cacheContract.value as TokenCache).getActiveValue()
            val token = when (tokenOutcome) {
                is Failure -> return Failure(tokenOutcome.exception)
                is Success -> tokenOutcome.value
            }
            // With refresh set, only records tagged with the active token's hash are considered.
            all = all.filter { entity -> matchesQuery(entity, token) }
        }

        // Record of the active navigation entry, or a new unrated one
        val record = all.firstOrNull { it.sourceId == source.id || source.relatedIds.contains(it.sourceId) }
            ?: NavigationSettingsEntity(source.id, 0, 0L, System.currentTimeMillis(), null, null, null)
        return Success(record)
    }

    suspend fun isSubscribed(): Boolean {
        // Any failure along the way counts as not subscribed.
        val sub = Results.getOrNull(loadList(true)) ?: return false
        // Only rating value 2 yields true.
        return sub.rating == 2
    }
}
