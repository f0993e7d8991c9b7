/*
 * Search contract that returns grouped results or a flat list, and reports which result the user
 * clicked.
 */
package com.garlano.ituner.repositories.search

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

interface SearchRepository {
    fun search(searchText: String, deviceToken: String): SearchResult?
    fun searchFeedback(searchUuid: String, clickedPosition: Int, type: SearchFeedbackType, objectId: Long)
    fun searchSingle(searchText: String, deviceToken: String): List<UserSelectable>
}
