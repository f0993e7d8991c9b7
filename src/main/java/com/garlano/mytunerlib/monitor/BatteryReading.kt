/*
 * Holds one battery sample (key, timestamp, level, status and an optional count) as a BaseEntity
 * constructed with 0. Equality and hashing use all five fields, including the transient key, so
 * two readings match only when every value agrees.
 */
package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.database3.BaseEntity

class BatteryReading(
    @Transient override val key: String,
    val timestamp: Long,
    val level: Int,
    val status: Int,
    val count: Int?
) : BaseEntity(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryReading) return false

        if (key != other.key) return false
        if (timestamp != other.timestamp) return false
        if (level != other.level) return false
        if (status != other.status) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + level
        result = 31 * result + status
        // A null count hashes as 0, in line with equals treating two null counts as equal.
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }

    /**
     * Text comes from BaseEntity, not from these fields.
     */
    override fun toString(): String = super.toString()
}
