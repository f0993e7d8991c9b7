/*
 * Immutable entity record read through EntityBase's overridden getters. Every instance returns the
 * one shared DESCRIPTOR as both its group descriptor and its key, so all records of this class
 * group and key together.
 */
package com.garlano.mytunerlib.domain

import com.garlano.mytunerlib.device.TimestampFactory
import com.garlano.mytunerlib.keys.base.GroupKey
import com.garlano.mytunerlib.model.entities.EntityBase

public data class SuppressEntity public constructor(
    public override val id: Long,
    public override val type: String,
    private val timestamp: Long,
    public val name: BreachReport,
    public override val lastUpdated: Long,
    public val token: String,
    public val default: Boolean,
    public override val config: ImageRef,
) : EntityBase() {

    public override fun getTimestamp(): Long = timestamp

    public override fun getDescriptor(): GroupKey = DESCRIPTOR

    public override fun getKey(): EntityKey = DESCRIPTOR

    /**
     * Builds a new record from the caller's data alone: id 0, type "push_token", default false,
     * and token produced by TimestampFactory.formatDate.
     */
    public constructor(
        timestamp: Long,
        name: BreachReport,
        lastUpdated: Long,
        config: ImageRef,
    ) : this(
        id = 0,
        type = "push_token",
        timestamp = timestamp,
        name = name,
        lastUpdated = lastUpdated,
        config = config,
        token = TimestampFactory.formatDate(timestamp), // based on the timestamp
        default = false,
    )

    /**
     * Replaces the data-class generated string, which would list every property, with EntityBase's
     * rendering.
     */
    public override fun toString(): String = super.toString()

    companion object {
        // Created once with the class and shared by all instances; @JvmField makes it a static
        // field for Java callers.
        @JvmField val DESCRIPTOR = SuppressKey()
    }
}
