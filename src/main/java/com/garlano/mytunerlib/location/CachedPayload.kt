/*
 * Timestamped list of items with a count and optional sequence, stored as a BaseEntity.
 */
package com.garlano.mytunerlib.location

import com.garlano.mytunerlib.database3.BaseEntity

data class CachedPayload(
	@Transient override val key: String,
	val timestamp: Long,
	val count: Int,
	val items: List<Any?>,
	val sequence: Int?
): BaseEntity(0) {
	override fun toString(): String = super.toString()
}
