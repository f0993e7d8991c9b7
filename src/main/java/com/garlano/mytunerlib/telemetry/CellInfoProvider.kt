package com.garlano.mytunerlib.telemetry

import com.garlano.mytunerlib.database.CellInfoRepository

/** The pool a `SyncCoordinator` is given; no caller reads a member of it. */
class CellInfoProvider : CellInfoRepository
