package com.tordato.countryradios.screens.search

import com.tordato.countryradios.base.customviews.ListingTypeView

/** The list/grid toggle's listener, handing the choice to [action]. */
class SearchListTypeAction(private val action: (Boolean) -> Unit) : ListingTypeView.OnListTypeSelected {
    override fun onTypeSelected(useGrid: Boolean) = action(useGrid)
}
