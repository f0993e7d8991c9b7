/*
 * Adds each paid ad value, in micros, to a lifetime total kept in ad preferences, then sends the
 * new total to analytics.
 */
package com.garlano.ituner.ad.usecase

import com.garlano.coreprovider.ads.domain.PaidAdType
import com.garlano.coreprovider.ads.domain.PaidAdValue
import com.garlano.coreprovider.preferences.AdPreferencesUseCase
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter

import timber.log.Timber

class ReportAnalyticsLtvUseCase(
    private val analytics: AnalyticsManager2,
    private val preferences: AdPreferencesUseCase,
    private val crashReporter: CrashReporter
) {

    operator fun invoke(type: PaidAdType, value: PaidAdValue) {
        // Zero or negative revenue is dropped without any report.
        if (value.valueMicros <= 0) return
        // Non-USD amounts are reported as non-fatal and left out, so the stored total stays in one
        // currency.
        if (value.currencyCode != "USD") {
            crashReporter.reportNonFatal(IgnoredCurrencyException(value.currencyCode))
            return
        }

        val currentLtv = preferences.analyticsLtv
        // Example: a stored 1_500_000 plus 250_000 micros gives 1_750_000.
        val ltv = currentLtv + value.valueMicros

        Timber.tag("Ads").d("Invoked analytics LTV use case $type (total=$ltv): $value")
        // Persisted before it is sent, so the next call builds on this total.
        preferences.analyticsLtv = ltv
        analytics.setUserLtv(ltv)
    }
}
