/*
 * Callback given the new listing mode: isGrid is true for grid, false otherwise.
 */
package com.tordato.countryradios.screens.common.listingtype;

public interface ListingTypeMenuController$OnListTypeChanged {
    void onTypeChanged(boolean isGrid);
}
