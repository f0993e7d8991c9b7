package com.tordato.countryradios.screens.regions.detail

import android.os.Bundle

/** A region detail's arguments: the region's id and its name (the toolbar's title). */
data class RegionDetailFragmentArgs(val argRegionId: Long, val argRegionName: String?) {

    fun toBundle(): Bundle = Bundle().apply {
        putLong(ARG_REGION_ID, argRegionId)
        putString(ARG_REGION_NAME, argRegionName)
    }

    companion object {
        private const val ARG_REGION_ID = "argRegionId"
        private const val ARG_REGION_NAME = "argRegionName"

        @JvmStatic
        fun fromBundle(bundle: Bundle): RegionDetailFragmentArgs {
            require(bundle.containsKey(ARG_REGION_ID)) { "Required argument \"$ARG_REGION_ID\" is missing" }
            return RegionDetailFragmentArgs(bundle.getLong(ARG_REGION_ID), bundle.getString(ARG_REGION_NAME))
        }
    }
}
