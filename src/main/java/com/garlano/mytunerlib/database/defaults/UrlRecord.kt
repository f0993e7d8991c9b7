/*
 * Cached URL parts with an expiry and optional code; scheme, host and path may be null, port may
 * not, and toString uses BaseEntity's.
 */
package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.database3.BaseEntity

data class UrlRecord(
    @Transient override val key: String,
    val expiresAt: Long,
    val host: String?,
    val path: String?,
    val port: Int,
    val scheme: String?,
    val code: Int?
) : BaseEntity(0) {

    override fun toString(): String = super.toString()
}
