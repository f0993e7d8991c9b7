package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.data.local.db.entity.scan.ScanBatch

/** Syncs one known station's item; a positive result is the reminder id it got (`sync.StationSyncer`). */
typealias ElapsedTimeLookup = suspend (ScanBatch) -> Long?
