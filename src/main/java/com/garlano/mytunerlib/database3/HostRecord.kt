/*
 * Cached host entry with address, protocol, port, optional round-trip time in milliseconds and
 * expiry; the key field is transient.
 */
package com.garlano.mytunerlib.database3

data class HostRecord(
    @Transient override val key: String,
    val expiresAt: Long,
    val address: String?,
    val protocol: String?,
    val port: Int,
    val rttMillis: Int?
) : BaseEntity(0) {

    override fun toString(): String = super.toString()
}
