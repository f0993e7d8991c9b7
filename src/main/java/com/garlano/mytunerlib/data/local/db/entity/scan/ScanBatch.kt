package com.garlano.mytunerlib.data.local.db.entity.scan

/** One station item `sync.StationSyncer` syncs: its station, name, position, code and the reminder it got. */
data class ScanBatch(
    val stationId: String,
    val name: String?,
    val position: Int?,
    val code: String?,
    val reminderId: Long?,
)
