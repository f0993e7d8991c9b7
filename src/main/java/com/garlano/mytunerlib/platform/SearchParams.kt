/*
 * Data class for search or listing parameters that extends JsonBase; callback is a transient
 * field, so Java serialization skips it.
 */
package com.garlano.mytunerlib.platform

import com.garlano.mytunerlib.app.SyncState
import com.garlano.mytunerlib.base.json.JsonBase

data class SearchParams(
    val items: List<Any?>,
    val title: String?,
    val subtitle: String,
    val imageUrl: String?,
    val description: String,
    val url: String,
    val count: Int,
    val genre: String,
    val label: String,
    val tags: List<Any?>,
    val token: String,
    @Transient val callback: SyncState
) : JsonBase(0) {
    /**
     * Uses JsonBase's toString rather than the generated data-class field listing.
     */
    override fun toString(): String = super.toString()
}
