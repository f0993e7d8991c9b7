package com.garlano.mytunerlib.sync2

/**
 * A scan session's configuration. Its scan record keys (`clock`, a `DefaultScanClock`) and the
 * legacy scan's `createBatch` are the SDK's hidden strings and are not written (see the README).
 */
class ScanConfig
