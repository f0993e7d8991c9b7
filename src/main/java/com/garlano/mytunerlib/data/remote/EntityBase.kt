package com.garlano.mytunerlib.data.remote

import com.garlano.mytunerlib.data.ServiceTask
import com.garlano.mytunerlib.domain.EntityKey
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.keys.base.GroupKey

/**
 * The stored row base under the names the stream rows use: [title] is the row's type, [duration]
 * its timestamp, [size] the time it was last updated and [source] where it came from; its
 * [groupKey] and [serviceTask] are its descriptor and key.
 */
abstract class EntityBase(@Suppress("UNUSED_PARAMETER") flags: Int) : com.garlano.mytunerlib.model.entities.EntityBase() {
    abstract val title: String
    abstract val duration: Long
    abstract val size: Long
    abstract val source: ImageRef
    abstract val groupKey: GroupKey
    abstract val serviceTask: ServiceTask

    final override val type: String
        get() = title
    final override val lastUpdated: Long
        get() = size
    final override val config: ImageRef
        get() = source

    final override fun getTimestamp(): Long = duration

    final override fun getDescriptor(): GroupKey = groupKey

    final override fun getKey(): EntityKey = serviceTask
}
