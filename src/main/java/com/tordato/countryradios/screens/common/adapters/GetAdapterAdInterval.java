package com.tordato.countryradios.screens.common.adapters;

import android.content.res.Resources;

/**
 * Returns the best fit interval at which ads are mixed into the adapter's items
 */
public interface GetAdapterAdInterval {
    /**
     * Reads the interval from resources so it can vary by device configuration.
     */
    int invoke(Resources resources);
}
