/*
 * Ad serving levels, from most consent required down to none.
 */
package com.garlano.coreprovider.consent.model

enum class AdsMode {
    PERSONALIZED,
    NON_PERSONALIZED,
    LIMITED_ADS,
    NONE
}
