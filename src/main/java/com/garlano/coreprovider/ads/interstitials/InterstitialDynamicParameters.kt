/*
 * Supplies timing and click thresholds for interstitials, plus the rule combining click and time
 * conditions.
 */
package com.garlano.coreprovider.ads.interstitials

interface InterstitialDynamicParameters {
    val timeToFirstInterstitialMillis: Long
    val clicksNeededForZappingInterstitial: Int
    val clicksAndTimeCombination: InterstitialsCombinationRule
    val fixedTimeBetweenInterstitialsMillis: Long
}
