/*
 * Cached count with an expiry and an optional code; the key's field is transient and toString uses
 * BaseEntity's.
 */
package com.garlano.mytunerlib.database.defaults

import com.garlano.mytunerlib.database3.BaseEntity

data class CountRecord(
    @Transient override val key: String,
    val expiresAt: Long,
    val count: Int,
    val code: Int?
) : BaseEntity(0) {

    override fun toString(): String = super.toString()
}
