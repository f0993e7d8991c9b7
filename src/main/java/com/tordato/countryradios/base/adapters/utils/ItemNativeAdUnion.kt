/*
 * Tags each adapter row as either a wrapped content value or a native ad.
 */
package com.tordato.countryradios.base.adapters.utils

import com.garlano.ituner.ad.natives.AdvancedNativeAd

sealed interface ItemNativeAdUnion {
    data class Item(@JvmField val value: Any) : ItemNativeAdUnion
    data class NativeAd(val nativeAd: AdvancedNativeAd) : ItemNativeAdUnion
}
