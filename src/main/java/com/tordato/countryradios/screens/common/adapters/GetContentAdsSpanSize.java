package com.tordato.countryradios.screens.common.adapters;

import android.content.res.Resources;

/**
 * Returns the best fit span size for the ads of the adapter
 */
public interface GetContentAdsSpanSize {

    /**
     * The grid flag selects between grid and list resource values.
     */
    int invoke(Resources resources, boolean isGridLayout);

}
