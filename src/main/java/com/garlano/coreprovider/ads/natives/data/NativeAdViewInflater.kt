/*
 * Pairs a layout resource with the ids of its ad views and inflates it into NativeAdViewBindings,
 * looking each id up under the inflated root.
 */
package com.garlano.coreprovider.ads.natives.data

import android.view.LayoutInflater
import android.view.ViewGroup

data class NativeAdViewInflater(
    val layoutRes: Int,
    val iconFrameId: Int,
    val iconViewId: Int,
    val mediaViewId: Int,
    val headlineViewId: Int,
    val callToActionViewId: Int,
    val priceViewId: Int
) {
    fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): NativeAdViewBindings {
        // When attachToRoot is true and a parent is given, inflate returns that parent, so the
        // lookups below search the whole parent.
        val root = inflater.inflate(layoutRes, root, attachToRoot)
        // The cast throws ClassCastException unless the returned view is a ViewGroup, and ids that
        // aren't found leave their fields null.
        return NativeAdViewBindings(
            root = root as ViewGroup,
            iconFrame = root.findViewById(iconFrameId),
            iconView = root.findViewById(iconViewId),
            mediaViewContainer = root.findViewById(mediaViewId),
            headlineView = root.findViewById(headlineViewId),
            callToActionView = root.findViewById(callToActionViewId),
            priceView = root.findViewById(priceViewId)
        )
    }
}
