/*
 * Callback for a tap on a region row, given the view, position and region.
 */
package com.tordato.countryradios.screens.regions;

import android.view.View;

import com.garlano.ituner.repositories.model.RegionData;

public interface RegionsListAdapter$ItemClickedListener {
    void onRegionMainClicked(View view, int position, RegionData region);
}
