/*
 * Keeps the user's recent and favorite selections, passing every read and write on to
 * UserSelectedEntityQueries along with the app's DAO session. The application and session are
 * fetched from MyApplication on each call and are never held. Lists that come back are sorted in
 * memory with one of two lazily built comparators.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

import java.util.Comparator

class UserContentRepository {

    /**
     * Both are getters, so each use fetches the application and its DAO session again; the only
     * state the repository keeps is its two comparators.
     */
    private val context get() = MyApplication.getInstance()
    private val session get() = MyApplication.getInstance().daoSession

    // SORTERS

    private val sortByPreferenceAndTimestamp by lazy {
        // Sorts by order, highest first, then by timestamp, newest first. Example: orders 5 and 2
        // give 5 then 2; two items with order 3 and timestamps 200 and 100 give 200 then 100.
        Comparator<UserSelectedEntity> { o1, o2 ->
            return@Comparator if (o2.order != o1.order)
                (o2.order).compareTo(o1.order)
            else
                (o2.timestamp).compareTo(o1.timestamp)
        }
    }
    private val sortByTimestamp by lazy {
        // Newest first, because comparing o2 to o1 reverses the natural ascending order.
        Comparator<UserSelectedEntity> { o1, o2 ->
            return@Comparator (o2.timestamp).compareTo(o1.timestamp)
        }
    }

    // CASES

    fun getFirstRecentRadio(): UserSelectedEntity? {
        return UserSelectedEntityQueries.getFirstRecent(session, listOf(UserSelectedEntity.MediaType.RADIO))
    }

    fun getFirstRecent(): UserSelectedEntity? {
        return UserSelectedEntityQueries.getFirstRecent(session)
    }

    fun isRecent(selectable: UserSelectable): Boolean {
        return UserSelectedEntityQueries.isRecent(session, selectable)
    }

    fun createRecent(selectable: UserSelectable) {
        UserSelectedEntityQueries.createRecentAndSync(context, session, selectable)
    }
    fun getRecents(): List<UserSelectedEntity> {
        return UserSelectedEntityQueries.getAllRecent(session)
                .sortedWith(sortByTimestamp)
    }

    fun isFavorite(selectable: UserSelectable): Boolean {
        return UserSelectedEntityQueries.isFavorite(session, selectable)
    }

    fun toggleFavorite(selectable: UserSelectable): Boolean {
        return UserSelectedEntityQueries.toggleAsFavoriteAndSync(context, session, selectable)
    }

    /**
     * Sets the state outright rather than flipping it: true creates the favorite and false deletes
     * it.
     */
    fun setIsFavorite(selectable: UserSelectable, isFavorite: Boolean) {
        if (isFavorite) {
            UserSelectedEntityQueries.createFavoriteAndSync(context, session, selectable)
        } else {
            UserSelectedEntityQueries.deleteFavoriteAndSync(context, session, selectable)
        }
    }

    fun getFavorites(): List<UserSelectedEntity> {
        return UserSelectedEntityQueries.getAllFavorites(session)
                .sortedWith(sortByPreferenceAndTimestamp)
    }

    fun changeFavorites(deleteIds: List<Long>, favorites: List<UserSelectedEntity>) {
        UserSelectedEntityQueries.changeFavoritesAndSync(context, session, deleteIds, favorites)
    }

}
