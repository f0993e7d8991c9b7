/*
 * Default timestampFunction for LatestTimestampCache, returning each entity's own timestamp.
 */
package com.garlano.mytunerlib.sync2

import com.garlano.mytunerlib.model.entities.EntityBase

object ValueSelector :(EntityBase) -> Long {
    @JvmSuppressWildcards
    override fun invoke(entity: EntityBase): Long = entity.timestamp
}
