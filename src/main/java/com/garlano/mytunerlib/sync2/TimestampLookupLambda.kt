/*
 * Adapts LatestTimestampCache's timestamp function to nullable input, returning null for a null
 * entity instead of calling it.
 */
package com.garlano.mytunerlib.sync2

import com.garlano.mytunerlib.model.entities.EntityBase

class TimestampLookupLambda(private val owner: LatestTimestampCache) : (EntityBase?) -> Long? {

    @JvmSuppressWildcards
    override operator fun invoke(it: EntityBase?): Long? = it?.let { (this.owner.timestampFunction)(it) }
}
