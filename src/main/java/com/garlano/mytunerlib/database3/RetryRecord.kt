/*
 * Cached retry state: attempts against maxAttempts, the last code and an expiry; the key field is
 * transient.
 */
package com.garlano.mytunerlib.database3

data class RetryRecord(
    @Transient override val key: String,
    val expiresAt: Long,
    val attempts: Int,
    val maxAttempts: Int,
    val lastCode: Int?
) : BaseEntity(0) {

    override fun toString(): String = super.toString()
}
