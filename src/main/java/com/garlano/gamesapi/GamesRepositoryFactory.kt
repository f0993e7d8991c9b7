/*
 * Ignores its constructor arguments and always returns the same no-op repository object.
 */
package com.garlano.gamesapi

import android.app.Application

import com.garlano.gamesapi.repository.GamesRepository2

class GamesRepositoryFactory(application: Application, applicationId: String, appVersionName: String, isDebug: Boolean = true) {
    fun provideRepository(): GamesRepository2 = FakeGamesRepository2
}
