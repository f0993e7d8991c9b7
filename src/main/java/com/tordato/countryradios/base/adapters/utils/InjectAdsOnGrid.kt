package com.tordato.countryradios.base.adapters.utils

import com.garlano.ituner.ad.natives.AdvancedNativeAd

/**
 * The display list of an ads-mixing adapter: the content items in order, with a native ad from
 * [nextAd] after every [adInterval] items. In a grid ([gridSpanCount] > 0, items one span wide)
 * an ad only goes where a row ends, so it takes a row of its own ([adSpanSize] spans). No ad is
 * placed after the last item, and none where [nextAd] has none to give.
 */
fun injectAdsOnGrid(nextAd: () -> AdvancedNativeAd?, items: List<Any>, gridSpanCount: Int, adSpanSize: Int, adInterval: Int): List<ItemNativeAdUnion> {
    val result = ArrayList<ItemNativeAdUnion>(items.size)
    var sinceLastAd = 0
    var spansInRow = 0
    items.forEachIndexed { index, item ->
        result.add(item as? ItemNativeAdUnion ?: ItemNativeAdUnion.Item(item))
        sinceLastAd++
        if (gridSpanCount > 0) spansInRow = (spansInRow + 1) % gridSpanCount
        val rowEnded = gridSpanCount <= 0 || spansInRow == 0
        if (adInterval > 0 && adSpanSize > 0 && sinceLastAd >= adInterval && rowEnded && index < items.size - 1) {
            nextAd()?.let {
                result.add(ItemNativeAdUnion.NativeAd(it))
                sinceLastAd = 0
            }
        }
    }
    return result
}
