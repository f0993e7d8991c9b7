/*
 * Measures the milliseconds since the logger's extras value and touches the repository entry for
 * each of nine fixed group keys with that value. The dispatcher must be an AppComponents, or the
 * cast throws ClassCastException.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.backend.StreamMetadata
import com.garlano.mytunerlib.content.entity.ExceptionEntity
import com.garlano.mytunerlib.content.entity.media.model.EqualizerEntity
import com.garlano.mytunerlib.content.entity.media.model.TrackSource
import com.garlano.mytunerlib.content.entity.media.model.traffic.TrafficEntity
import com.garlano.mytunerlib.core.FileEntity
import com.garlano.mytunerlib.keys.base.GroupKey
import com.garlano.mytunerlib.extension.effects.scanner.output.model.ScanBatch
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.radio.common.RadioEntity
import com.garlano.mytunerlib.scheduling.AppComponents

class ReportTimingLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        val dispatcher = outer.dispatcher
        val localEnd = outer.settings.logger.extras
        // For example, an extras value of 5000 with the clock at 8000 gives 3000 ms.
        val elapsed = System.currentTimeMillis() - localEnd
        val components = listOf<GroupKey>(
            FileEntity.Companion,
            ScanBatch.Companion,
            TrackSource,
            StreamMetadata.Companion,
            ExceptionEntity,
            EqualizerEntity,
            TrafficEntity,
            SuppressEntity,
            RadioEntity
        )
        // Keys are touched in list order, and every one gets the same elapsed value, computed once
        // before the loop.
        for (key in components) {
            (dispatcher as AppComponents).repository.forKey(key).touch(elapsed)
        }
    }
}
