/*
 * Each call to invoke builds a new list of eight ServiceTask values. The values come from
 * companion objects and descriptor constants of several entity types, and the list keeps the order
 * written here.
 */
package com.garlano.mytunerlib.scheduling

import com.garlano.mytunerlib.backend.StreamMetadata
import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity
import com.garlano.mytunerlib.core.data.query.filter.TrackSource
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.data.ServiceTask
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.notifications.model.RadioEntity
import com.garlano.mytunerlib.service.SessionRecord

/**
 * Because it is typed as a () -> List<ServiceTask> function, this object can be passed to any code
 * that expects a provider of that list.
 */
internal object DefaultServiceTasks : () -> List<ServiceTask> {
    override fun invoke(): List<ServiceTask> = listOf(
        ExceptionEntity.Companion,
        SuppressEntity.DESCRIPTOR,
        StreamMetadata.TYPE,
        EqualizerEntity.Companion,
        TrafficEntity.Companion,
        RadioEntity.DESCRIPTOR,
        TrackSource.Companion,
        SessionRecord.Companion,
    )
}
