package com.welnevo

import android.view.MenuItem
import com.tordato.countryradios.screens.common.listingtype.`ListingTypeMenuController$$ExternalSyntheticLambda0`
import com.tordato.countryradios.screens.common.listingtype.`ListingTypeMenuController$OnListTypeChanged`

/**
 * The listing type menu: its list and grid items switch a screen between the two types. Only the
 * item of the other type shows, and the listener in [c] is told of each choice.
 */
open class w(private val listItem: MenuItem, private val gridItem: MenuItem) {
    @JvmField
    var c: `ListingTypeMenuController$OnListTypeChanged`? = null

    init {
        listItem.setOnMenuItemClickListener(`ListingTypeMenuController$$ExternalSyntheticLambda0`(0, this))
        gridItem.setOnMenuItemClickListener(`ListingTypeMenuController$$ExternalSyntheticLambda0`(1, this))
    }

    fun updateIcons(isGrid: Boolean) {
        listItem.isVisible = isGrid
        gridItem.isVisible = !isGrid
    }
}
