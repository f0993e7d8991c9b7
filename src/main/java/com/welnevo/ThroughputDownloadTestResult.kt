/*
 * Immutable value carrying the outcome of one download throughput test.
 */
package com.welnevo

/**
 * The server, diagnostic and edge fields and both sampling lists are nullable, so readers must
 * handle a missing value.
 */
data class ThroughputDownloadTestResult(
    val speed: Double,
    val throughputAverage: Double,
    val testServer: String?,
    val testSize: Long,
    val tpStatus: Int,
    val dnsLookupTime: Int,
    val ttfa: Int,
    val ttfb: Int,
    val diagnosticAws: String?,
    val awsEdgeLocationDownload: String?,
    val awsXCacheDownload: String?,
    val samplingTimes: List<Any>?,
    val samplingCumulativeBytes: List<Any>?
)
