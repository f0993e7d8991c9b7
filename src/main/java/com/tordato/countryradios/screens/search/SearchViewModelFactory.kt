/*
 * Each public constructor captures its arguments in a creator lambda. create ignores the requested
 * class and returns whatever that lambda builds. So one factory instance only makes the view model
 * its constructor chose, and asking it for another class fails with ClassCastException where the
 * caller uses the result.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.usercontent.RecentFavoritesUseCase
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemViewModel

/**
 * Creates the view models that take repositories: the search screens' SearchViewModel, and a home
 * tab's HomeTabItemViewModel.
 */
class SearchViewModelFactory private constructor(private val creator: () -> ViewModel) : ViewModelProvider.Factory {

    constructor(
        searchRepository: SearchRepository,
        countryContentRepository: CountryContentRepository,
        recentFavoritesUseCase: RecentFavoritesUseCase,
        gamesRepository2: GamesRepository2,
    ) : this({ SearchViewModel(searchRepository, countryContentRepository, recentFavoritesUseCase, gamesRepository2) })

    constructor(
        homeTabType: String?,
        homeTabsRepository: HomeTabsRepository,
        appContentRepository: AppContentRepository,
        recentFavoritesUseCase: RecentFavoritesUseCase,
    ) : this({ HomeTabItemViewModel(homeTabType!!, homeTabsRepository, appContentRepository, recentFavoritesUseCase) })

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = creator() as T
}
