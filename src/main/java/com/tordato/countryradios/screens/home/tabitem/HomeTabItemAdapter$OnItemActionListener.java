/*
 * Callbacks the adapter's view holders use to report item taps, favourite-button taps and long
 * presses.
 */
package com.tordato.countryradios.screens.home.tabitem;

import androidx.annotation.NonNull;

import com.garlano.mytuner.dataprovider.db.objects.UserSelectable;

public interface HomeTabItemAdapter$OnItemActionListener {
    void onItemClicked(@NonNull UserSelectable userSelectable);

    void onFavoriteClicked(@NonNull UserSelectable userSelectable);

    void onItemLongClicked();
}
