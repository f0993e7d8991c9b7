package com.inmobi.media;

import android.view.View;

import com.garlano.ituner.repositories.model.RegionData;
import com.tordato.countryradios.screens.regions.RegionsListAdapter;
import com.tordato.countryradios.screens.regions.RegionsListAdapter$RegionsListViewHolder;

/**
 * The app's click listeners merged under one name: 11 is a region row's click, handed to its
 * adapter's listener with the row's position and region.
 */
public final class i9$$ExternalSyntheticLambda0 implements View.OnClickListener {

    public final Object f$0;
    public final int switchIndex;

    public i9$$ExternalSyntheticLambda0(Object f$0, int switchIndex) {
        this.f$0 = f$0;
        this.switchIndex = switchIndex;
    }

    @Override
    public void onClick(View view) {
        switch (switchIndex) {
            case 11: {
                RegionsListAdapter$RegionsListViewHolder holder = (RegionsListAdapter$RegionsListViewHolder) f$0;
                // The holder keeps its adapter weakly: a row whose adapter is gone does nothing.
                RegionsListAdapter adapter = (RegionsListAdapter) holder.owner.get();
                int position = holder.getBindingAdapterPosition();
                if (adapter == null || adapter.itemClickListener == null || position < 0) {
                    return;
                }
                RegionData region = (RegionData) adapter.regions.get(position);
                adapter.itemClickListener.onRegionMainClicked(view, position, region);
                return;
            }
            default:
                throw new IllegalStateException("No action for " + switchIndex);
        }
    }
}
