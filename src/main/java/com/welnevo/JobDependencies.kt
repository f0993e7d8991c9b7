package com.welnevo

import android.view.MenuItem
import com.tordato.countryradios.screens.common.listingtype.`ListingTypeMenuController$OnListTypeChanged`

/** The listing type menu with each choice handed to [menuListener]. */
class JobDependencies(listItem: MenuItem, gridItem: MenuItem) : w(listItem, gridItem) {
    var menuListener: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
            c = value?.let { `ListingTypeMenuController$OnListTypeChanged` { isGrid -> it(isGrid) } }
        }
}
