/*
 * Supplies adapter ad layout numbers read from integer resources. One class serves both
 * interfaces, and $r8$classId picks the span-size behaviour of each instance.
 */
package com.tordato.countryradios.screens.common.adapters;

import android.content.res.Resources;

import com.tordato.radios.ma.R;

public final class GetAdapterAdInterval$Default implements GetAdapterAdInterval, GetContentAdsSpanSize {
    /**
     * INSTANCE and INSTANCE$2 both fall to the default branch and return item spans. Only
     * INSTANCE$1, with id 1, returns ad spans.
     */
    public static final GetAdapterAdInterval$Default INSTANCE = new GetAdapterAdInterval$Default(0);
    public static final GetAdapterAdInterval$Default INSTANCE$1 = new GetAdapterAdInterval$Default(1);
    public static final GetAdapterAdInterval$Default INSTANCE$2 = new GetAdapterAdInterval$Default(2);
    public final int $r8$classId;

    public GetAdapterAdInterval$Default(int classId) {
        $r8$classId = classId;
    }

    @Override
    public int invoke(Resources resources) {
        // The ad interval ignores $r8$classId, so every instance returns the same value.
        return resources.getInteger(R.integer.v_best_span_ad_interval);
    }

    @Override
    public int invoke(Resources resources, boolean isGridLayout) {
        // Example: INSTANCE$1 with a grid layout reads v_best_span_ad_grid, while any other id in
        // list layout reads v_best_span_item_list.
        switch ($r8$classId) {
            case 1:
                // span size of the ads
                return resources.getInteger(isGridLayout ? R.integer.v_best_span_ad_grid : R.integer.v_best_span_ad_list);
            default:
                // span size of the regular items
                return resources.getInteger(isGridLayout ? R.integer.v_best_span_item_grid : R.integer.v_best_span_item_list);
        }
    }
}
