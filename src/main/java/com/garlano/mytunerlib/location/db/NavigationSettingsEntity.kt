/*
 * Holds one navigation settings row as a ContentTimer that also implements NavigationSettings; its
 * timestamp is the sourceId and its tag is a single shared companion key.
 */
package com.garlano.mytunerlib.location.db

import com.garlano.mytunerlib.core.ContentTimer
import com.garlano.mytunerlib.keys.base.GroupKey
import com.garlano.mytunerlib.location.db.rating.NavigationSettings

data class NavigationSettingsEntity(
    val sourceId: Int,
    val sortOrder: Int,
    val startTime: Long,
    val endTime: Long,
    val rating: Int?,
    val title: String?,
    val subtitle: String?
) : ContentTimer(), NavigationSettings {
    /**
     * Sign-preserving widening, so sourceId 7 gives timestamp 7.
     */
    override fun getTimestamp(): Long = sourceId.toLong()

    override fun getTag(): GroupKey = FACTORY

    override fun toString(): String = super.toString()

    companion object {
        @JvmField val FACTORY: NavigationSettingsKey = NavigationSettingsKey()
    }
}
