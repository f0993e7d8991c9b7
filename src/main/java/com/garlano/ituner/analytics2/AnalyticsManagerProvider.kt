/*
 * Builds an AnalyticsManager2 that forwards every call to a single FirebaseAnalyticsService
 * created from the given application context.
 */
package com.garlano.ituner.analytics2

import android.content.Context

import com.garlano.coreprovider.analytics.AnalyticsService
import com.garlano.coreprovider.analytics.FirebaseAnalyticsService

object AnalyticsManagerProvider {

    /**
     * JvmStatic lets Java call this as a static method. Each call creates a new service and a new
     * manager, since nothing is cached.
     */
    @JvmStatic
    fun getAnalyticsManager(applicationContext: Context): AnalyticsManager2 {
        val services: List<AnalyticsService> = listOf(
            FirebaseAnalyticsService(applicationContext)
        )
        return AnalyticsManager2Impl(services)
    }
}
