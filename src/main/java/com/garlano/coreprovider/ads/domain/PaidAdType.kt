/*
 * Ad formats: banner, interstitial, native and app open.
 */
package com.garlano.coreprovider.ads.domain

enum class PaidAdType {
    BANNER, INTERSTITIAL, NATIVE, APP_OPEN
}
