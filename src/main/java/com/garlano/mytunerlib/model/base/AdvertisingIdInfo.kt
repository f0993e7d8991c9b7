/*
 * Query entry titled by a lazily decoded key shared across instances; flag affects equality but
 * not the title or subtitle.
 */
package com.garlano.mytunerlib.model.base

data class AdvertisingIdInfo(
    val keyName: String,
    val flag: Boolean
) : Query2() {
    companion object {
        val favoritesEditTypeKey = lazy(FavoritesEditTypeKeySupplier)
    }

    override fun getTitle(): String =
        favoritesEditTypeKey.value

    override fun getSubtitle(): String =
        keyName

    override fun toString(): String = super.toString()
}
