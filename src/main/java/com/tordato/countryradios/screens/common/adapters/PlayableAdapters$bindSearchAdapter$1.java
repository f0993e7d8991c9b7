/*
 * Supplies a grid span-size lookup that serves two adapters: the selector value fixed at
 * construction decides whether span sizes come from a search adapter or a home tab item adapter.
 * Either way the adapter is asked with the context's resources and the item position.
 */
package com.tordato.countryradios.screens.common.adapters;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tordato.countryradios.base.adapters.ContentNativeAdsAdapter;
import com.tordato.countryradios.screens.home.tabitem.HomeTabItemAdapter;
import com.tordato.countryradios.screens.search.SearchAdapter;

public final class PlayableAdapters$bindSearchAdapter$1 extends GridLayoutManager.SpanSizeLookup {
    public final int $r8$classId;
    public final ContentNativeAdsAdapter $adapter;
    public final Context $context;

    public PlayableAdapters$bindSearchAdapter$1(ContentNativeAdsAdapter adapter, Context context, int classId) {
        super();
        $r8$classId = classId;
        $adapter = adapter;
        $context = context;
    }

    @Override
    public final int getSpanSize(int position) {
        // Zero casts the adapter to SearchAdapter and any other value casts it to
        // HomeTabItemAdapter, so a mismatched adapter throws ClassCastException on the first
        // lookup.
        switch ($r8$classId) {
            case 0:
                {
                    // Resources are read from the context on every call rather than held in a
                    // field.
                    Resources resources = $context.getResources();
                    return ((SearchAdapter) $adapter).getSpanSize(resources, position);
                }
            default:
                {
                    Resources resources = $context.getResources();
                    return ((HomeTabItemAdapter) $adapter).getSpanSize(resources, position);
                }
        }
    }
}
