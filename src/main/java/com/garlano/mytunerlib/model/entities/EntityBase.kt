package com.garlano.mytunerlib.model.entities

import com.garlano.mytunerlib.core.ContentTimer
import com.garlano.mytunerlib.domain.EntityKey
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.keys.base.GroupKey

/**
 * Base of the SDK's stored event rows: every one has a local [id], a [type] name, the time it was
 * last updated, the source it came from ([config]) and its ContentTimer timestamp. The row's kind
 * is its descriptor, which is also the key the DAO registry dispatches on.
 */
abstract class EntityBase : ContentTimer() {
    abstract val id: Long
    abstract val type: String
    abstract val lastUpdated: Long
    abstract val config: ImageRef

    abstract fun getDescriptor(): GroupKey

    abstract fun getKey(): EntityKey

    override fun getTag(): GroupKey = getDescriptor()

    override fun toString(): String =
        "${javaClass.simpleName}(id=$id, type=$type, timestamp=${getTimestamp()}, lastUpdated=$lastUpdated, config=$config)"
}
