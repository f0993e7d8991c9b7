/*
 * Repeatedly builds a batch of recent items and passes it to source.process until the coroutine
 * scope is cancelled or a stop condition is met. Each round takes recent files, each followed by
 * its non-hidden stores. If room is left, it adds further stores grouped by file, each group
 * followed by that file. It then removes duplicates per type and tops up from the configured
 * sources, filtered by category. When the state is AvailableState, a usage sum over the last
 * period is checked against quota first. Every outcome is appended to the shared results list,
 * which also decides when errors end the loop.
 */
package com.garlano.mytunerlib.scheduling

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil

import com.garlano.mytunerlib.core.data.query.filter.AvailableState
import com.garlano.mytunerlib.core.data.query.filter.UnavailableState
import com.garlano.mytunerlib.database.options.entities.config.markers.ScanBatch
import com.garlano.mytunerlib.core.CategoryResolver
import com.garlano.mytunerlib.core.FileEntity
import com.garlano.mytunerlib.keys.base.Grouping
import com.garlano.mytunerlib.location.PlaybackErrorInfo
import com.garlano.mytunerlib.location.PlaybackInfo
import com.garlano.mytunerlib.app.SyncState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * results is owned by the caller and only appended to. Its PlaybackErrorInfo entries, including
 * any present before invoke, count toward maxErrors. limit caps how many items a round gathers
 * before the top-up step.
 */
class ReminderCollector(
    val source: RefreshSource,
    val since: Long,
    val limit: Int,
    val categories: List<*>?,
    val syncState: SyncState,
    val period: Long,
    val quota: Long,
    val results: MutableList<PlaybackInfo>,
    val force: Boolean,
    val onProgress: (Any?) -> Unit,
    val maxErrors: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Besides cancellation, the loop ends on an empty batch, a reached quota or too many error
        // results.
        while (scope.isActive) {
            // Recent files, each followed by the visible stores that reference it
            val entries = ArrayList<Any>()
            for (file in RefreshSource.filterByTime(since, source.database().albums().recent.fetch(limit))) {
                entries.add(file)
                // remaining is the room left after adding this file. With limit 3 and two entries
                // already held, adding the file leaves 0, so the store lookup is skipped and the
                // pass ends.
                val remaining = limit - entries.size
                if (remaining <= 0) {
                    break
                }
                val storeDao = source.database().services().storeDao
                val ids: List<Long?> = listOf(file.externalId)
                val builder = StringBuilder()
                // With one id this builds "SELECT * FROM store WHERE external IN (?) LIMIT ?", so
                // argCount is 2.
                builder.append("SELECT * FROM store WHERE external IN (")
                val size = ids.size
                StringUtil.appendPlaceholders(builder, size)
                val sql = builder.append(") LIMIT ").append("?").toString()
                val argCount = size + 1
                val query = RoomSQLiteQuery.acquire(sql, argCount)
                var index = 1
                // SQLite parameters are 1-based, so the ids take indices 1..size and the limit
                // takes the last slot.
                for (id in ids) {
                    if (id == null) {
                        query.bindNull(index)
                    } else {
                        query.bindLong(index, id)
                    }
                    index++
                }
                // Capping the store query at remaining keeps entries within limit even before
                // hidden stores are dropped.
                query.bindLong(argCount, remaining.toLong())
                storeDao.db.assertNotSuspendingTransaction()
                val cursor = DBUtil.query(storeDao.db, query, false)
                val stores = try {
                    // Columns are looked up by name, so a column missing from the table throws
                    // here rather than reading the wrong value.
                    val dismissActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss")
                    val eventReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_event_reminder")
                    val bundleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bundle")
                    val deleteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delete")
                    val detailsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "details")
                    val dividersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dividers")
                    val itemIndex = CursorUtil.getColumnIndexOrThrow(cursor, "item")
                    val searchedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "searched")
                    val externalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "external")
                    val headlineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "headline")
                    val startedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "started")
                    val hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model")
                    val programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder")
                    // Nullable columns are checked with isNull first, and integer flags become
                    // true for any nonzero value.
                    val list = ArrayList<ScanBatch>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(
                            ScanBatch(
                                cursor.getLong(dismissActionIndex),
                                cursor.getLong(eventReminderIndex),
                                if (cursor.isNull(bundleIndex)) null else cursor.getString(bundleIndex),
                                if (cursor.isNull(deleteIndex)) null else cursor.getString(deleteIndex),
                                if (cursor.isNull(detailsIndex)) null else cursor.getInt(detailsIndex),
                                if (cursor.isNull(dividersIndex)) null else cursor.getString(dividersIndex),
                                if (cursor.isNull(itemIndex)) null else cursor.getLong(itemIndex),
                                cursor.getLong(searchedIndex),
                                cursor.getLong(externalIndex),
                                cursor.getInt(headlineIndex) != 0,
                                if (cursor.isNull(startedIndex)) null else cursor.getString(startedIndex),
                                cursor.getInt(hardwareModelIndex) != 0,
                                if (cursor.isNull(programReminderIndex)) null else cursor.getString(programReminderIndex),
                            )
                        )
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                // Only visible stores follow their file, so hidden ones free room for the next
                // file.
                entries.addAll(stores.filter { !it.hidden })
            }

            // This is recomputed after the first pass and may already be 0, which skips the
            // fill-up step entirely.
            val remaining = limit - entries.size
            val batches = entries.filterIsInstance<ScanBatch>()
            var files: Iterable<Any> = emptyList()
            var extra: Iterable<Any> = emptyList()
            if (remaining > 0) {
                // Fill up with further stores, each followed by the first file it points to
                val collected = ArrayList<Any>()
                // These ids of stores already taken are excluded from the candidates, so the
                // fill-up adds no store twice.
                val knownIds = batches.map { it.itemId() }
                val candidates = RefreshSource.filterByTime(since, source.database().services().recent.fetch(remaining))
                    .filter { !knownIds.contains(it.id) }
                if (candidates.isNotEmpty()) {
                    // groupBy keeps the order in which each fileId first appears. Each group is
                    // added whole and then followed by its file.
                    for ((key, group) in candidates.groupBy { it.fileId }) {
                        val fileId = (key as Number).toLong()
                        collected.addAll(group)
                        val fileDao = source.database().albums().fileDao
                        val ids: List<Long?> = listOf(fileId)
                        val builder = StringBuilder()
                        // Looks up the file whose alarm column equals the group's fileId. LIMIT 1
                        // (bound below) means only the first match is used.
                        builder.append("SELECT * FROM file WHERE alarm IN (")
                        val size = ids.size
                        StringUtil.appendPlaceholders(builder, size)
                        val sql = builder.append(") LIMIT ").append("?").toString()
                        val argCount = size + 1
                        val query = RoomSQLiteQuery.acquire(sql, argCount)
                        var index = 1
                        for (id in ids) {
                            if (id == null) {
                                query.bindNull(index)
                            } else {
                                query.bindLong(index, id)
                            }
                            index++
                        }
                        query.bindLong(argCount, 1)
                        fileDao.db.assertNotSuspendingTransaction()
                        val cursor = DBUtil.query(fileDao.db, query, false)
                        val matches = try {
                            val dismissActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss")
                            val favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_favorite")
                            val alarmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alarm")
                            val clickedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clicked")
                            val deviceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device")
                            val dismissIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismiss")
                            val editIndex = CursorUtil.getColumnIndexOrThrow(cursor, "edit")
                            val enabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enabled")
                            val formatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "format")
                            val historyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "history")
                            val imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image")
                            val hardwareModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hardware_model")
                            val programReminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "add_program_reminder")
                            val list = ArrayList<FileEntity>(cursor.count)
                            while (cursor.moveToNext()) {
                                list.add(
                                    FileEntity(
                                        cursor.getLong(dismissActionIndex),
                                        cursor.getLong(favoriteIndex),
                                        cursor.getLong(alarmIndex),
                                        cursor.getDouble(clickedIndex),
                                        cursor.getDouble(deviceIndex),
                                        if (cursor.isNull(dismissIndex)) null else cursor.getString(dismissIndex),
                                        if (cursor.isNull(editIndex)) null else cursor.getDouble(editIndex),
                                        if (cursor.isNull(enabledIndex)) null else cursor.getFloat(enabledIndex),
                                        if (cursor.isNull(formatIndex)) null else cursor.getFloat(formatIndex),
                                        if (cursor.isNull(historyIndex)) null else cursor.getFloat(historyIndex),
                                        if (cursor.isNull(imageIndex)) null else cursor.getFloat(imageIndex),
                                        cursor.getInt(hardwareModelIndex) != 0,
                                        if (cursor.isNull(programReminderIndex)) null else cursor.getString(programReminderIndex),
                                    )
                                )
                            }
                            list
                        } finally {
                            cursor.close()
                            query.release()
                        }
                        // A group whose file is not found stays in collected without a file after
                        // it.
                        val file = matches.firstOrNull()
                        if (file != null) {
                            collected.add(file)
                        }
                        // Whole groups are added before this check, so collected can overshoot.
                        // With remaining 2 and a first group of 3 stores plus its file, collected
                        // reaches 4 and the loop stops.
                        if (collected.size >= remaining) {
                            break
                        }
                    }
                    // If there were no candidates, files stays empty.
                    files = collected
                }
            }

            // Drop duplicate items within each group
            val unique = ArrayList<Any>()
            // Fill-up items come before the first-pass entries. Since distinctBy keeps the first
            // occurrence, a duplicate itemId within a type group keeps the fill-up copy.
            for (group in Grouping.byType(files + entries).values) {
                unique.addAll(group.distinctBy { it.itemId() })
            }

            // This can be zero or negative after an overshoot, and then no top-up happens.
            val missing = limit - unique.size
            if (missing > 0) {
                val picked = ArrayList<Any>()
                extra = picked
                // Configs are tried in order. The labeled break ends both loops as soon as picked
                // holds missing items.
                outer@ for (config in source.sources.value) {
                    var items: List<Any> = RefreshSource.filterByTime(since, source.database().sourceFor(config).fetch(missing))
                    if (categories != null) {
                        // Items whose resolved category is not listed are passed to
                        // source.discard, even those the limit would not have picked anyway.
                        val matching = items.filter { categories.contains(CategoryResolver.resolve(it.category(), syncState)) }
                        source.discard(items - matching)
                        items = matching
                    }
                    for (item in items) {
                        // The check comes before adding, so picked never exceeds missing.
                        if (picked.size >= missing) {
                            break@outer
                        }
                        picked.add(item)
                    }
                }
            }

            // Top-up items come first in the batch, followed by the deduplicated items.
            val batch = extra + unique
            // An empty batch means nothing new was found, so the loop ends without calling process
            // or checking the quota.
            if (batch.isEmpty()) {
                break
            }
            // The state is fetched fresh each round, so the quota check can switch on or off
            // between rounds.
            val state = source.stateProvider.invoke()
            when (state) {
                AvailableState -> {
                    // Stop once the usage within the period has reached the quota
                    val from = System.currentTimeMillis() - period
                    val dao = source.database().circuits().dao
                    // endTransaction sits in finally, and setTransactionSuccessful is reached only
                    // if the sum was read. A failure therefore ends the transaction without
                    // marking it successful.
                    dao.db.beginTransaction()
                    val used = try {
                        // Sums problem over circuit rows whose add_event_reminder is later than
                        // the window start and whose computed value is 0.
                        val query = RoomSQLiteQuery.acquire(
                            "SELECT SUM(problem) FROM circuit WHERE add_event_reminder > ? AND computed = ?",
                            2
                        )
                        query.bindLong(1, from)
                        query.bindLong(2, 0)
                        dao.db.assertNotSuspendingTransaction()
                        val cursor = DBUtil.query(dao.db, query, false)
                        val sum = try {
                            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
                        } finally {
                            cursor.close()
                            query.release()
                        }
                        dao.db.setTransactionSuccessful()
                        sum
                    } finally {
                        dao.db.endTransaction()
                    }
                    // With quota 100 and a usage of 100, an error result is recorded and the loop
                    // stops before this batch is processed.
                    if (used >= quota) {
                        results.add(PlaybackErrorInfo(0L, IllegalStateException(), System.currentTimeMillis(), "", null))
                        break
                    }
                }
                // No quota check applies in this state, so the batch goes straight to process.
                UnavailableState -> {}
            }
            // process receives the same state that decided the quota check, along with the force
            // flag and the progress callback.
            results.add(source.process(state, batch, syncState, force, onProgress))
            // This counts every error result in the list, not just those from this run. With
            // maxErrors 3 and two errors already present, one more failed round ends the loop.
            if (results.filterIsInstance<PlaybackErrorInfo>().size >= maxErrors) {
                break
            }
        }
    }
}
