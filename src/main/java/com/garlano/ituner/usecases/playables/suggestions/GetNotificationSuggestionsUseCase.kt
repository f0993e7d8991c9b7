/*
 * Picks four radio stations and a schedule delay for a notification, driven by a remote config
 * entry that lists, for each of four positions, the sources to try in order. invoke reads these
 * parameters through getSuggestionsParameters. It then sets up lazy iterators over top stations,
 * recents, favorites and recommendations, and fills each position with the first station not
 * already chosen. The iterators are shared across positions, so each source hands out its items in
 * sequence. A throwable inside the selection replaces the partial list with four remote top
 * stations.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.ituner.MyApplication
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.ituner.usecases.playables.GetRecommendedItemsUseCase
import com.garlano.ituner.usecases.playables.GetRemoteTopStationsUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import org.json.JSONObject

class GetNotificationSuggestionsUseCase(
    private val userContentRepository: UserContentRepository,
    private val getRemoteTopStations: GetRemoteTopStationsUseCase,
    private val getRecommendedItems: GetRecommendedItemsUseCase,
) {

    /**
     * The result reads items[0] to items[3]. The list reaches four entries through the position
     * loop, through padding with last(), or through the catch path.
     */
    suspend operator fun invoke(): NotificationSuggestionsData = coroutineScope {
        val remoteData = getSuggestionsParameters()
        val items = buildList<Radio> {
            // All data sources are lazy and only start fetching when first awaited
            val generators = mapOf(
                SuggestionsRemoteData.ItemType.Tops to async(start = CoroutineStart.LAZY) { getRemoteTopStations(4).iterator() },
                SuggestionsRemoteData.ItemType.Recent to async(start = CoroutineStart.LAZY) { userContentRepository.getRecents().filter { it.selectable is Radio }.take(4).iterator() },
                SuggestionsRemoteData.ItemType.Favorite to async(start = CoroutineStart.LAZY) { userContentRepository.getFavorites().filter { it.selectable is Radio }.take(4).iterator() },
                SuggestionsRemoteData.ItemType.Recommended to async(start = CoroutineStart.LAZY) { (getRecommendedItems(4) ?: emptyList()).iterator() },
            )
            // Looks up a custom id in the local database. A missing station gives null, so the
            // position moves on to its next listed source.
            val getStationById: (Long) -> Radio? = { id -> Radio.get(MyApplication.getInstance().daoSession, id) }
            // Explicit Tops entries and the no-match fallback both draw from this one iterator, so
            // they never get the same station twice. An exhausted iterator yields null here
            // instead of throwing.
            val getNextTop = suspend { generators[SuggestionsRemoteData.ItemType.Tops]!!.await().let { if(it.hasNext()) it.next() as Radio else null } }
            // Execute a round over all positions and try to get the associated item
            try {
                for (positionItems in remoteData.positions) {
                    var found = false
                    for (itemType in positionItems) {
                        val response = when (itemType) {
                            is SuggestionsRemoteData.ItemType.CustomPlayable -> getStationById(itemType.id)
                            // next() on an exhausted iterator throws NoSuchElementException.
                            // runCatching turns that, or a failed cast or fetch, into null, and
                            // the next source in the position is tried.
                            SuggestionsRemoteData.ItemType.Favorite -> runCatching { (generators[itemType]!!.await().next() as UserSelectedEntity).selectable as Radio }.getOrNull()
                            SuggestionsRemoteData.ItemType.Recent -> runCatching { (generators[itemType]!!.await().next() as UserSelectedEntity).selectable as Radio }.getOrNull()
                            SuggestionsRemoteData.ItemType.Recommended -> runCatching { generators[itemType]!!.await().next() as Radio }.getOrNull()
                            SuggestionsRemoteData.ItemType.Tops -> getNextTop()
                        }
                        // runCatching also catches CancellationException. This call rethrows
                        // cancellation of the enclosing scope so the loop does not keep working
                        // after being cancelled.
                        ensureActive()
                        // The check against the list being built prevents duplicates, using Radio
                        // equality. For example, a recent station already placed at position 1 is
                        // skipped at position 2, and the next source is tried.
                        if (response != null && response !in this) {
                            add(response)
                            found = true
                            break
                        }
                    }
                    // No item found for this position: fall back to the next unused top station
                    if (!found) {
                        // Skips tops already chosen. Example: with tops A, B, C, D and A and B
                        // already placed, the loop discards A and B and adds C. If the tops run
                        // out, this position adds nothing.
                        var station: Radio?
                        do {
                            station = getNextTop()
                        } while (station != null && station in this)
                        if (station != null) add(station)
                    }
                    ensureActive()
                    // Stops once four stations are collected.
                    if (size >= 4) break
                }
                // This should never happen
                if (size < 4) {
                    // Padding repeats the last station, so [A, B, C] becomes [A, B, C, C]. With an
                    // empty list, last() throws NoSuchElementException, which the catch below
                    // turns into the top-station path.
                    val exception = RuntimeException("Not enough items for the notification (size=$size)")
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    // Re-use last item to fill to avoid a crash in the extreme case we only have 3 items in the worst case
                    while (size < 4) add(last())
                }
            } catch (exception: Throwable) {
                // Logs the error, then rebuilds the whole list from a fresh top-stations call. No
                // source-based choices survive this path.
                FirebaseCrashlytics.getInstance().recordException(exception)
                // In case of an error let's ensure that we still load a complete state
                clear()
                addAll(getRemoteTopStations(4).map { it as Radio })
            }
            // Lazy deferreds that were never awaited are still children of coroutineScope and
            // would keep it from completing. Cancelling them lets invoke return, on both the
            // normal and the error path.
            generators.forEach { it.value.cancel() }
        }
        return@coroutineScope NotificationSuggestionsData(
            scheduleDelaySeconds = remoteData.scheduleDelaySeconds,
            position1 = items[0],
            position2 = items[1],
            position3 = items[2],
            position4 = items[3],
        )
    }

    companion object {

        /**
         * Tokens are trimmed and lowercased. A numeric token becomes CustomPlayable, and any other
         * unknown token becomes Tops. Example: "Recent, 123, foo" becomes [Recent,
         * CustomPlayable(123), Tops].
         */
        private fun String.parseItems(): List<SuggestionsRemoteData.ItemType> {
            val split = split(",")
            return if(split.isEmpty()) listOf(SuggestionsRemoteData.ItemType.Tops)
            else split.map {
                when (val item = it.trim().lowercase()) {
                    "favorite" -> SuggestionsRemoteData.ItemType.Favorite
                    "recent" -> SuggestionsRemoteData.ItemType.Recent
                    "top" -> SuggestionsRemoteData.ItemType.Tops
                    "recommended" -> SuggestionsRemoteData.ItemType.Recommended
                    else -> item.toLongOrNull()?.let { SuggestionsRemoteData.ItemType.CustomPlayable(it) } ?: SuggestionsRemoteData.ItemType.Tops
                }
            }
        }

        /**
         * Each key is read separately, so a missing or malformed key only resets that field. The
         * schedule falls back to -1 and a position falls back to Tops. A value that is not valid
         * JSON lands in getOrElse and yields all these defaults.
         */
        private fun parseRemoteJson(value: String): SuggestionsRemoteData {
            var scheduleSeconds = -1
            val defaultParameters: List<SuggestionsRemoteData.ItemType> = listOf(SuggestionsRemoteData.ItemType.Tops)
            var pos1 = defaultParameters
            var pos2 = defaultParameters
            var pos3 = defaultParameters
            var pos4 = defaultParameters
            return runCatching {
                val json = JSONObject(value)
                protectCrash { scheduleSeconds = json.getInt("schedule_delay") }
                protectCrash { pos1 = json.getString("pos_1").parseItems() }
                protectCrash { pos2 = json.getString("pos_2").parseItems() }
                protectCrash { pos3 = json.getString("pos_3").parseItems() }
                protectCrash { pos4 = json.getString("pos_4").parseItems() }
                SuggestionsRemoteData(scheduleSeconds, listOf(pos1, pos2, pos3, pos4))
            }.getOrElse {
                // This should never happen but just in case to reduce the impact
                FirebaseCrashlytics.getInstance().recordException(it)
                SuggestionsRemoteData(scheduleSeconds, listOf(pos1, pos2, pos3, pos4))
            }
        }

        /**
         * Logs the failure and swallows it, so the caller's next statement still runs.
         */
        private fun protectCrash(action: () -> Unit) {
            runCatching(action).onFailure { FirebaseCrashlytics.getInstance().recordException(it) }
        }

        fun getSuggestionsParameters(): SuggestionsRemoteData {
            val key = "NOTIF_WIDGET_ITEMS"
            val value = FirebaseRemoteConfig.getInstance().getValue(key)
            val defaultValue = """
                {
                    "schedule_delay": -1,
                    "pos_1": "recent",
                    "pos_2": "recent",
                    "pos_3": "recent",
                    "pos_4": "recent"
                }
            """.trimIndent()
            // Values from remote or from in-app defaults are used. Any other source falls back to
            // the built-in JSON, which lists recent for every position. If asString fails, the
            // built-in JSON is used as well.
            val json = when (value.source) {
                // Values loaded from remote or from the in-app defaults are used, otherwise the built-in default.
                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
                FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> runCatching(value::asString).getOrDefault(defaultValue)
                else -> defaultValue
            }
            return parseRemoteJson(json)
        }
    }
}
