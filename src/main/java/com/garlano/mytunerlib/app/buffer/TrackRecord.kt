package com.garlano.mytunerlib.app.buffer

import com.garlano.mytunerlib.database3.BaseEntity
import kotlin.jvm.Transient

/**
 * The name (the record's key) is marked transient so serializers skip it.
 */
internal data class TrackRecord(
    @Transient
    override val key: String,
    val timestamp: Long,
    val url: String,
    val durationMs: Long?,
    val width: Int?,
    val height: Int?,
    val title: String?,
    val artist: String?,
    val track: Int,
    val year: Int?
) : BaseEntity() {
    /**
     * Keeps the base class text instead of the generated one.
     */
    override fun toString() = super.toString()
}
