/*
 * Computes the milliseconds since the logger's stored extras time and passes that age to
 * countTracks on the DAO resolved for each of nine group keys. The dispatcher is cast to
 * AppComponents on every pass, so a dispatcher of another type makes the cast throw at the first
 * key.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.backend.StreamMetadata
import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.data.local.db.entities.EqualizerEntity
import com.garlano.mytunerlib.core.data.query.filter.TrackSource
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.core.FileEntity
import com.garlano.mytunerlib.keys.base.GroupKey
import com.garlano.mytunerlib.data.local.db.store.entity.ScanBatch
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.notifications.model.RadioEntity
import com.garlano.mytunerlib.scheduling.AppComponents

class ReportTimingLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        val dispatcher = outer.dispatcher
        val localEnd = outer.settings.logger.extras
        // Example: extras of 1000 and a clock of 5000 give an elapsed of 4000.
        val elapsed = System.currentTimeMillis() - localEnd
        val components = listOf<GroupKey>(
            FileEntity.Companion,
            ScanBatch.Companion,
            TrackSource.Companion,
            StreamMetadata.TYPE,
            ExceptionEntity.Companion,
            EqualizerEntity.Companion,
            TrafficEntity.Companion,
            SuppressEntity.DESCRIPTOR,
            RadioEntity.DESCRIPTOR
        )
        // Keys are visited in list order, and a throw from one DAO skips the keys after it.
        for (key in components) {
            (dispatcher as AppComponents).repository.resolveDao(key).countTracks(elapsed)
        }
    }
}
