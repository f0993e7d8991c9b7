/*
 * Takes the first entry list emitted for the repository's current settings and returns the entry
 * whose externalId is nearest to target, or null when the flow yields nothing or null.
 */
package com.garlano.mytunerlib.scheduling

import com.garlano.mytunerlib.core.FileEntity
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams

import de.pellatec.truth.k

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

import kotlin.math.abs

class NearestEntryLoader(
    val repository: StationRepository,
    val target: Long,
) : suspend (CoroutineScope) -> FileEntity? {

    override suspend fun invoke(scope: CoroutineScope): FileEntity? {
        val dataSource = repository.dataSource
        val settings = repository.settings
        // regionId fills both the first and fourth request fields.
        val flow = dataSource.observe(
            LocationRequestParams(settings.regionId, 0.0f, settings.radius, settings.regionId, 0L, settings.limit, null)
        )
        // With target 100, ids 90 and 115 give 90; ties keep the earlier entry.
        @Suppress("UNCHECKED_CAST")
        val entries = k.g(flow, StationListener(null), 2).firstOrNull() as List<FileEntity>?
        // Entry whose value lies closest to the target
        return entries?.minByOrNull { abs(it.externalId - target) }
    }
}
