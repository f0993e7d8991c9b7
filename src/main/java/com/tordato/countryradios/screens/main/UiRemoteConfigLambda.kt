/*
 * Provides shared function objects that supply the app's UI remote config and a user content
 * repository.
 */
package com.tordato.countryradios.screens.main

import com.garlano.ituner.repositories.UserContentRepository
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.remoteconfig.CountryRadiosUIRemoteConfig

internal class UiRemoteConfigLambda : () -> CountryRadiosUIRemoteConfig {
    override operator fun invoke() = CountryRadiosApplication.instance.uiRemoteConfig

    companion object {
        val instance = UiRemoteConfigLambda()
    }
}

internal class UserContentRepositoryLambda : () -> UserContentRepository {
    /**
     * Each call builds a new repository; only the lambda itself is shared through instance.
     */
    override operator fun invoke() = UserContentRepository()

    companion object {
        val instance = UserContentRepositoryLambda()
    }
}
