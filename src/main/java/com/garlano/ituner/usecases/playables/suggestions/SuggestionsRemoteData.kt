/*
 * Describes suggestions config: a delay in seconds, and for each position a list of item types,
 * either content categories or a specific playable chosen by id.
 */
package com.garlano.ituner.usecases.playables.suggestions

data class SuggestionsRemoteData(
    val scheduleDelaySeconds: Int,
    val positions: List<List<ItemType>>,
) {
    sealed interface ItemType {
        object Tops : ItemType
        object Recommended : ItemType
        object Recent : ItemType
        object Favorite : ItemType
        data class CustomPlayable(val id: Long) : ItemType
    }
}
