/*
 * Keeps the user's favorites and recently played items as rows in one greenDAO table, each keyed
 * by entity id, a media type code and a subtype code, and rebuilds them as domain objects by
 * loading the matching Radio or Podcast. Writes go through create and delete, which also keep the
 * Podcast base table in step: a podcast is upserted when selected and removed once no row with its
 * id and type remains. Reads go through getAll and getFirstRecent, which filter by subtype and
 * type, sort, and drop rows whose media item cannot be loaded. Each public call that writes sends
 * the USER_SELECTED_UPDATE event at least once, and recents are trimmed right after each insert.
 */
package com.garlano.mytuner.dataprovider.db.objects.userdata

import android.content.Context
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntity
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers
import com.garlano.mytuner.dataprovider.helpers.EventsHelper

object UserSelectedEntityQueries {

    /**
     * Codes stored in the Type column; parseMediaType and MediaType.toDB convert between them and
     * the enum.
     */
    const val DB_TYPE_RADIO = 0
    private const val DB_TYPE_PODCAST = 1

    /**
     * Codes stored in the Subtype column, telling a favorite row from a recent row for the same
     * entity.
     */
    private const val DB_SUBTYPE_FAVORITE = 0
    private const val DB_SUBTYPE_RECENT = 1

    /**
     * Matches id and type under any subtype, so it reports whether any favorite or recent row
     * still points at the entity; deleteFromBaseTable relies on this.
     */
    private fun exists(session: DaoSession, selectableID: Long, selectableType: Int): Boolean {
        val queryBuilder = session.gdaoUserSelectedEntityDao.queryBuilder()
        val whereConditionId = GDAOUserSelectedEntityDao.Properties.Id.eq(selectableID)
        val whereConditionType = GDAOUserSelectedEntityDao.Properties.Type.eq(selectableType)
        queryBuilder.where(whereConditionId, whereConditionType)

        return queryBuilder.count() > 0
    }

    /**
     * Only podcasts are copied into a base table here; a Radio selectable falls through the when
     * and nothing is written.
     */
    private fun addToBaseTable(session: DaoSession, selectable: UserSelectable) {
        when (selectable) {
            is Podcast -> Podcast.insertOrReplace(session, selectable)
        }
    }

    /**
     * Runs the deletes and all inserts in one transaction, so a failure part way rolls back every
     * change; the event is sent only after runInTx returns.
     */
    fun changeFavoritesAndSync(context: Context, session: DaoSession, deleteIds: List<Long>,
                               newFavorites: List<UserSelectedEntity>) {
        session.runInTx(Runnable {
            // Deletion matches favorites by id alone, so a favorite of any media type whose id is
            // in deleteIds is removed.
            deleteFavorites(session, deleteIds)
            newFavorites.forEach {
                val newRaw = GDAOUserSelectedEntity()
                newRaw.id = it.selectable.objectId
                newRaw.type = it.selectable.selectedEntityType.toDB()
                newRaw.subtype = DB_SUBTYPE_FAVORITE
                // Unlike create, the caller's timestamp and order are stored as given, with no
                // fallback to the current time.
                newRaw.timestamp = it.timestamp
                newRaw.n_ord = it.order
                session.gdaoUserSelectedEntityDao.insertOrReplace(newRaw)
                // The Podcast upsert sits inside the same transaction as its favorite row.
                addToBaseTable(session, it.selectable)
            }
        })
        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    private fun create(context: Context, session: DaoSession, selectable: UserSelectable,
                       userType: UserSelectedEntity.UserType, timestamp: Long, order: Int) {
        val raw = GDAOUserSelectedEntity()
        raw.id = selectable.objectId
        raw.type = selectable.selectedEntityType.toDB()
        raw.subtype = userType.toDB()
        // A timestamp of 0 is treated as "not given" and replaced by the current time in seconds.
        raw.timestamp = if (timestamp == 0L) DateTimeHelpers.getCurrentTimeInSeconds() else timestamp
        raw.n_ord = order
        session.insertOrReplace(raw)
        addToBaseTable(session, selectable)

        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    private fun delete(context: Context, session: DaoSession, selectableID: Long,
                       mediaType: UserSelectedEntity.MediaType, userType: UserSelectedEntity.UserType) {
        val dbMediaType = mediaType.toDB()
        val dbUserType = userType.toDB()
        session.gdaoUserSelectedEntityDao.queryBuilder().apply {
            val whereConditionId = GDAOUserSelectedEntityDao.Properties.Id.eq(selectableID)
            val whereConditionType = GDAOUserSelectedEntityDao.Properties.Type.eq(dbMediaType)
            val whereConditionSubtype = GDAOUserSelectedEntityDao.Properties.Subtype
                .eq(dbUserType)
            where(whereConditionId, whereConditionType, whereConditionSubtype)
            // Bulk SQL delete; greenDAO's "without detaching" variant leaves any cached entity
            // objects in the session in place.
            buildDelete().executeDeleteWithoutDetachingEntities()
        }
        // Runs after the row is gone, so a podcast that is both favorite and recent keeps its
        // Podcast row when only one of the two is deleted.
        deleteFromBaseTable(session, selectableID, dbMediaType)
        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    private fun deleteAll(context: Context, session: DaoSession, userType: UserSelectedEntity.UserType) {
        val dbUserType = userType.toDB()
        session.gdaoUserSelectedEntityDao.queryBuilder().apply {
            val whereCondition = GDAOUserSelectedEntityDao.Properties.Subtype.eq(dbUserType)
            where(whereCondition)
            // Rows are read before the delete so their ids and types are still known for the base
            // table cleanup that follows.
            val daosToDelete = list()
            buildDelete().executeDeleteWithoutDetachingEntities()

            daosToDelete.forEach {
                // Each existence check now sees only rows of the other subtype, which decide
                // whether the Podcast row survives.
                deleteFromBaseTable(session, it.id.toLong(), it.type.toInt())
            }
        }
        EventsHelper.sendEvent(context, "com.garlano.mytuner.events.USER_SELECTED_UPDATE")
    }

    /**
     * Sends no event and opens no transaction of its own; its only caller wraps it in runInTx and
     * sends the event afterwards.
     */
    private fun deleteFavorites(session: DaoSession, ids: List<Long>) {
        session.gdaoUserSelectedEntityDao.queryBuilder().run {
            val whereCondition = GDAOUserSelectedEntityDao.Properties.Subtype.
                    eq(DB_SUBTYPE_FAVORITE)
            val whereCondition2 = GDAOUserSelectedEntityDao.Properties.Id.`in`(ids)
            where(whereCondition, whereCondition2)

            val daosToDelete = list()
            buildDelete().executeDeleteWithoutDetachingEntities()

            daosToDelete.forEach {
                deleteFromBaseTable(session, it.id.toLong(), it.type.toInt())
            }
        }
    }

    /**
     * Only podcasts are removed from a base table; radio entries are never deleted here.
     */
    private fun deleteFromBaseTable(session: DaoSession, selectableID: Long, selectableType: Int) {
        if (exists(session, selectableID, selectableType).not()) {
            when (selectableType) {
                DB_TYPE_PODCAST -> Podcast.delete(session, selectableID)
            }
        }
    }

    /**
     * getAll sorts recents newest first, so the last element is the oldest; one call removes at
     * most one row even if the list is further over the limit.
     */
    private fun deleteOlder(context: Context, session: DaoSession,
                            mediaType: UserSelectedEntity.MediaType,
                            userType: UserSelectedEntity.UserType, limit: Int) {
        // The count covers only entries whose media item could be loaded, because getAll drops the
        // others.
        val selectables = getAll(session, userType, listOf(mediaType))

        if (selectables.size > limit) {
            // Example: limit 9 and ten podcast recents gives size 10 > 9, so the tenth, oldest one
            // is deleted; delete sends the event a second time.
            delete(context, session, selectables[selectables.size - 1].selectable.objectId, mediaType, userType)
        }
    }

    private fun getAll(session: DaoSession, userType: UserSelectedEntity.UserType,
                       mediaTypes: List<UserSelectedEntity.MediaType>): List<UserSelectedEntity> {
        val dbUserType = userType.toDB()
        val dbTypes = mediaTypes.map { it.toDB() }.toTypedArray()

        val result = mutableListOf<UserSelectedEntity>()
        session.gdaoUserSelectedEntityDao.queryBuilder().run {
            // Filter by subtype
            val whereConditionSubType = GDAOUserSelectedEntityDao.Properties.Subtype.eq(dbUserType)
            where(whereConditionSubType)

            // greenDAO joins successive where calls with AND, so rows must match both the subtype
            // and one of the requested types.
            val wherePodcast = GDAOUserSelectedEntityDao.Properties.Type.`in`(*dbTypes)
            where(wherePodcast)

            // Favorites sort by n_ord descending with timestamp as tiebreak; recents sort by
            // timestamp alone.
            if (dbUserType == DB_SUBTYPE_FAVORITE) {
                orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord)
            }

            // Order
            orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp)

            // Convert to domain objs
            list()
        }.forEach {
            // Rows whose media item is missing are skipped but left in the table.
            toDomain(it, session, userType)?.run { result.add(this) }
        }

        return result
    }

    /**
     * Returns the highest n_ord among favorites, or 0 when there are none or that value is null.
     */
    private fun getFavoritesMaxOrder(session: DaoSession): Int {
        session.gdaoUserSelectedEntityDao.queryBuilder().apply {
            where(GDAOUserSelectedEntityDao.Properties.Subtype.eq(DB_SUBTYPE_FAVORITE))
            orderDesc(GDAOUserSelectedEntityDao.Properties.N_ord)
            limit(1)
            val rawList = list()

            return if (rawList.isEmpty()) 0 else rawList.first().n_ord ?: 0
        }
    }

    private fun exists(session: DaoSession, userSelectedEntity: UserSelectable, userType: UserSelectedEntity.UserType): Boolean {
        return exists(session, userSelectedEntity.objectId, userSelectedEntity.selectedEntityType, userType)
    }

    private fun exists(session: DaoSession, id: Long, mediaType: UserSelectedEntity.MediaType,
                       userType: UserSelectedEntity.UserType): Boolean {
        val dbMediaType = mediaType.toDB()
        val dbUserType = userType.toDB()

        return session.gdaoUserSelectedEntityDao.queryBuilder().apply {
            val whereConditionId = GDAOUserSelectedEntityDao.Properties.Id.eq(id)
            val whereConditionType = GDAOUserSelectedEntityDao.Properties.Type.eq(dbMediaType)
            val whereConditionSubType = GDAOUserSelectedEntityDao.Properties.Subtype
                    .eq(dbUserType)
            where(whereConditionId, whereConditionType, whereConditionSubType)
        }.count() > 0
    }

    private fun Int.parseMediaType(): UserSelectedEntity.MediaType = when (this) {
        DB_TYPE_RADIO -> UserSelectedEntity.MediaType.RADIO
        DB_TYPE_PODCAST -> UserSelectedEntity.MediaType.PODCAST
        else -> throw RuntimeException("Unsupported media type! (not radio nor podcast)")
    }

    private fun UserSelectedEntity.UserType.toDB(): Int = when (this) {
        UserSelectedEntity.UserType.FAVORITE -> DB_SUBTYPE_FAVORITE
        UserSelectedEntity.UserType.RECENT   -> DB_SUBTYPE_RECENT
    }

    private fun UserSelectedEntity.MediaType.toDB(): Int = when (this) {
        UserSelectedEntity.MediaType.RADIO -> DB_TYPE_RADIO
        UserSelectedEntity.MediaType.PODCAST -> DB_TYPE_PODCAST
    }

    /**
     * The nullable result covers an id with no row in the Radio or Podcast table.
     */
    private fun readMediaItem(session: DaoSession, entityID: Long,
                              mediaType: UserSelectedEntity.MediaType): UserSelectable? = when (mediaType) {
        UserSelectedEntity.MediaType.RADIO -> {
            Radio.get(session, entityID)
        }
        UserSelectedEntity.MediaType.PODCAST -> {
            Podcast.get(session, entityID)
        }
    }

    private fun toDomain(raw: GDAOUserSelectedEntity, session: DaoSession,
                         userType: UserSelectedEntity.UserType): UserSelectedEntity? {
        val mediaType = raw.type.toInt().parseMediaType()

        val found = readMediaItem(session, raw.id.toLong(), mediaType)
        if (found != null) {
            // A null n_ord becomes 0, and the user type comes from the caller, not from the row's
            // subtype.
            return UserSelectedEntity(
                found, raw.timestamp, raw.n_ord ?: 0, userType)
        }
        return null
    }

    ///////////////
    // Favorites //
    ///////////////

    fun createFavoriteAndSync(context: Context, session: DaoSession, selectable: UserSelectable) {
        val timestamp = DateTimeHelpers.getCurrentTimeInSeconds()
        // Example: if the highest favorite order is 4 the new favorite gets 5 and so sorts first
        // in getAllFavorites; with no favorites it gets 1.
        val order = getFavoritesMaxOrder(session) + 1
        create(context, session, selectable, UserSelectedEntity.UserType.FAVORITE, timestamp, order)
    }

    fun deleteFavoriteAndSync(context: Context, session: DaoSession, selectable: UserSelectable) {
        delete(context, session, selectable.objectId, selectable.selectedEntityType,
                UserSelectedEntity.UserType.FAVORITE)
    }

    fun isFavorite(session: DaoSession, selectable: UserSelectable?): Boolean {
        if (selectable == null) return false

        return exists(session, selectable, UserSelectedEntity.UserType.FAVORITE)
    }

    /**
     * Returns the new state: false after removing, true after adding. The check and the write are
     * separate calls, not one transaction.
     */
    fun toggleAsFavoriteAndSync(context: Context, session: DaoSession,
                                selectable: UserSelectable): Boolean {
        return if (isFavorite(session, selectable)) {
            deleteFavoriteAndSync(context, session, selectable)
            false
        } else {
            createFavoriteAndSync(context, session, selectable)
            true
        }
    }

    /**
     * By default every MediaType value is included.
     */
    fun getAllFavorites(session: DaoSession, mediaTypes: List<UserSelectedEntity.MediaType> =
            UserSelectedEntity.MediaType.values().toList()): List<UserSelectedEntity> =
            getAll(session, UserSelectedEntity.UserType.FAVORITE, mediaTypes)

    fun deleteAllFavorites(context: Context, session: DaoSession) =
            deleteAll(context, session, UserSelectedEntity.UserType.FAVORITE)

    /////////////
    // Recents //
    /////////////

    fun createRecentAndSync(context: Context, session: DaoSession, selectable: UserSelectable) {
        val timestamp = DateTimeHelpers.getCurrentTimeInSeconds()
        // Recents are ordered by timestamp alone, so their n_ord is always 0.
        val order = 0
        create(context, session, selectable, UserSelectedEntity.UserType.RECENT, timestamp, order)

        // The cap counts only recents of the inserted item's media type, so each type keeps at
        // most nine entries.
        deleteOlder(context, session, selectable.selectedEntityType,
                UserSelectedEntity.UserType.RECENT, 9)
    }

    fun deleteRecentAndSync(context: Context, session: DaoSession, selectable: UserSelectable) {
        delete(context, session, selectable.objectId, selectable.selectedEntityType,
                UserSelectedEntity.UserType.RECENT)
    }

    fun isRecent(session: DaoSession, selectable: UserSelectable?): Boolean {
        if (selectable == null) return false

        return exists(session, selectable, UserSelectedEntity.UserType.RECENT)
    }

    fun getAllRecent(session: DaoSession, mediaTypes: List<UserSelectedEntity.MediaType> =
            UserSelectedEntity.MediaType.values().toList()): List<UserSelectedEntity> =
            getAll(session, UserSelectedEntity.UserType.RECENT, mediaTypes)

    /**
     * Returns the newest recent of the given types, or null when there is none; if that row's
     * media item cannot be loaded the result is also null, with no fall back to the next row.
     */
    fun getFirstRecent(session: DaoSession, mediaTypes: List<UserSelectedEntity.MediaType> =
            UserSelectedEntity.MediaType.values().toList()): UserSelectedEntity? {
        val userType = UserSelectedEntity.UserType.RECENT
        val dbUserType = userType.toDB()
        val dbTypes = mediaTypes.map { it.toDB() }.toTypedArray()

        session.gdaoUserSelectedEntityDao.queryBuilder().run {
            // Filter by subtype
            val whereConditionSubType = GDAOUserSelectedEntityDao.Properties.Subtype.eq(dbUserType)
            where(whereConditionSubType)

            val wherePodcast = GDAOUserSelectedEntityDao.Properties.Type.`in`(*dbTypes)
            where(wherePodcast)

            // Order
            orderDesc(GDAOUserSelectedEntityDao.Properties.Timestamp)

            // With limit 1 the unique call returns that single row or null when nothing matches.
            limit(1)

            // Convert to domain obj
            return build().unique()?.run { toDomain(this, session, userType) }
        }
    }

    /**
     * Clears every recent row, removes podcasts that no favorite still references, and sends one
     * event.
     */
    fun deleteAllRecent(context: Context, session: DaoSession) =
            deleteAll(context, session, UserSelectedEntity.UserType.RECENT)

}
