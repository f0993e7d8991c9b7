package com.garlano.mytunerlib.core

import com.garlano.mytunerlib.data.local.db.entity.scan.ScanBatch

/** Takes the items `sync.StationSyncer` could not sync one by one. */
typealias LocationListCollector = suspend (List<ScanBatch>) -> Unit
