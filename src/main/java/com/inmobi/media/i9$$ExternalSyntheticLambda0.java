package com.inmobi.media;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garlano.ituner.repositories.model.RegionData;
import com.tordato.countryradios.screens.regions.RegionsListAdapter;
import com.tordato.countryradios.screens.regions.RegionsListAdapter$RegionsListViewHolder;
import com.tordato.radios.ma.R;

/**
 * The app's click listeners merged under one name: 11 is a region row's click, handed to its
 * adapter's listener with the row's position and region; 4 is the favourites list's edit button
 * ($f0 the FavoritesFragment): it opens the reorder screen.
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
            case 4:
                NavHostFragment.findNavController((Fragment) f$0).navigate(R.id.action_global_to_reorder_favorites);
                return;
            default:
                throw new IllegalStateException("No action for " + switchIndex);
        }
    }
}
