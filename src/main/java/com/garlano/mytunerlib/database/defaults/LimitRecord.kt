/*
 * Cached record of a named count against its limit, with expiry and optional code; the key field
 * is transient and toString uses BaseEntity's.
 */
package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.database3.BaseEntity

data class LimitRecord(
    @Transient override val key: String,
    val expiresAt: Long,
    val name: String,
    val count: Int,
    val limit: Int,
    val code: Int?
) : BaseEntity(0) {

    override fun toString(): String = super.toString()
}
