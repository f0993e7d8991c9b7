/*
 * User actions from search result lists, read by the search view model through its actions value.
 */
package com.tordato.countryradios.screens.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

sealed class SearchUiActions {
    data class ShowMoreResults(val contentType: Int) : SearchUiActions()
    data class SelectedListItem(val item: UserSelectable) : SearchUiActions()
}
