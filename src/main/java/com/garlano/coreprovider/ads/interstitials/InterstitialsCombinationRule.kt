/*
 * The two ways clicksAndTimeCombination joins click and time conditions.
 */
package com.garlano.coreprovider.ads.interstitials

enum class InterstitialsCombinationRule {
    OR,
    AND
}
