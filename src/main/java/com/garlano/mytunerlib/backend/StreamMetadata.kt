/*
 * Holds the metadata of one stream as an immutable data record built on the entity base class, and
 * shares one companion object as both its group key and its service task.
 */
package com.garlano.mytunerlib.backend

import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.data.ServiceTask
import com.garlano.mytunerlib.data.remote.EntityBase
import com.garlano.mytunerlib.keys.base.GroupKey

data class StreamMetadata(
    override val id: Long,
    override val title: String,
    override val duration: Long,
    val url: String,
    val subtitle: String,
    val expiresAt: Long?,
    val bitrate: Int?,
    val channelCount: Int?,
    val genre: String?,
    val imageUrl: String?,
    override val size: Long,
    val isLive: Boolean,
    override val source: ImageRef
) : EntityBase(0) {

    override val groupKey: GroupKey
        get() = TYPE

    override val serviceTask: ServiceTask
        get() = TYPE

    // Uses the base class's string form instead of the generated one
    override fun toString(): String = super.toString()

    companion object {
        // Exposed to Java as a static field, so one instance serves every StreamMetadata.
        @JvmField
        val TYPE = CoreConfig()
    }
}
