/*
 * Menu click listener that reports a list or grid choice. With $r8$classId 0 it passes false, and
 * with any other id it passes true, both to updateIcons on f$0 and to the listener held in its
 * field c.
 */
package com.tordato.countryradios.screens.common.listingtype;

import android.view.MenuItem;

import com.welnevo.w;

public final class ListingTypeMenuController$$ExternalSyntheticLambda0 implements MenuItem.OnMenuItemClickListener {
    public final int $r8$classId;
    public final w f$0;

    public ListingTypeMenuController$$ExternalSyntheticLambda0(int classId, w controller) {
        $r8$classId = classId;
        f$0 = controller;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch ($r8$classId) {
            case 0:
                {
                    w controller = f$0;
                    controller.updateIcons(false);
                    // The listener is read from c at click time, so a listener set or cleared
                    // later is honoured. When c is null, updateIcons still runs and no callback
                    // fires.
                    ListingTypeMenuController$OnListTypeChanged listener = (ListingTypeMenuController$OnListTypeChanged) controller.c;
                    if (listener != null) {
                        listener.onTypeChanged(false);
                    }
                    // Returning true marks the menu click as consumed, so Android does no further
                    // handling of it.
                    return true;
                }
            default:
                {
                    w controller = f$0;
                    controller.updateIcons(true);
                    ListingTypeMenuController$OnListTypeChanged listener = (ListingTypeMenuController$OnListTypeChanged) controller.c;
                    if (listener != null) {
                        listener.onTypeChanged(true);
                    }
                    return true;
                }
        }
    }
}
