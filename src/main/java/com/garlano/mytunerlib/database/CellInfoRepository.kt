package com.garlano.mytunerlib.database

/** The coordinator's `pool`: no caller reads a member of it. */
interface CellInfoRepository
