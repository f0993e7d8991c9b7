/*
 * Supplies, on each call, a fresh list of eight service tasks in a fixed order, so anything built
 * from it sees the same set and sequence every time. The list is read-only and is rebuilt per
 * invocation.
 */
package com.garlano.mytunerlib.scheduling

import com.garlano.mytunerlib.backend.StreamMetadata
import com.garlano.mytunerlib.core.db.ExceptionEntity
import com.garlano.mytunerlib.core.db.model.types.EqualizerEntity
import com.garlano.mytunerlib.core.db.model.types.TrackSource
import com.garlano.mytunerlib.core.db.model.types.traffic.TrafficEntity
import com.garlano.mytunerlib.tasks.ServiceTask
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.tasks.items.RadioEntity
import com.garlano.mytunerlib.service.SessionRecord

internal object DefaultServiceTasks : () -> List<ServiceTask> {
    override fun invoke(): List<ServiceTask> = listOf(
        ExceptionEntity,
        SuppressEntity,
        StreamMetadata,
        EqualizerEntity,
        TrafficEntity,
        RadioEntity,
        TrackSource,
        SessionRecord,
    )
}
