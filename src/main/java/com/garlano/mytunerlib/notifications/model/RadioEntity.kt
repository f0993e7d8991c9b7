/*
 * Immutable notification record read through EntityBase's overridden getters, with nullable
 * channel and message and an enabled flag. Every field is passed to the one constructor, and all
 * instances share one DESCRIPTOR as both descriptor and key.
 */
package com.garlano.mytunerlib.notifications.model

import com.garlano.mytunerlib.domain.EntityKey
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.keys.base.GroupKey
import com.garlano.mytunerlib.model.entities.EntityBase

/**
 * @property id Local ID.
 * @property type See [EntityBase.type].
 * @property timestamp See [EntityBase.timestamp].
 * @property lastUpdated See [EntityBase.lastUpdated]
 * @property config See [EntityBase.config]
 */
public data class RadioEntity public constructor(
    public override val id: Long,
    public override val type: String,
    private val timestamp: Long,
    public val channel: String?,
    public val message: String?,
    public override val lastUpdated: Long,
    public val token: String,
    public val enabled: Boolean,
    public override val config: ImageRef,
) : EntityBase() {

    /**
     * timestamp is private, so callers reach it only through this override.
     */
    public override fun getTimestamp(): Long = timestamp

    public override fun getDescriptor(): GroupKey = DESCRIPTOR

    public override fun getKey(): EntityKey = DESCRIPTOR

    /**
     * Uses EntityBase's rendering instead of the data-class listing of all nine properties.
     */
    public override fun toString(): String = super.toString()

    companion object {
        // One NotificationDescriptor shared by every instance, exposed to Java as a static field.
        @JvmField val DESCRIPTOR = NotificationDescriptor()
    }
}
