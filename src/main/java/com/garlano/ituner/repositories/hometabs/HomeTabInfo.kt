/*
 * Holds one home tab: its display name, type key and playable items.
 */
package com.garlano.ituner.repositories.hometabs

data class HomeTabInfo(
    val name: String,
    val type: String,
    val items: List<HomeTabPlayableInfo>
)
