/*
 * Holds the endpoint, key, client name, version and user agent together.
 */
package com.welnevo

data class InnerTubeConfig(
    val url: String,
    val key: String,
    val clientName: String,
    val clientVersion: String,
    val userAgent: String,
)
