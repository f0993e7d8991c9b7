/*
 * Adapter that shows one card per region with its name and a localized station count.
 * onCreateViewHolder inflates the row and checks its child views by hand, building the binding
 * only if all are present. onBindViewHolder then fills that holder from the region at the given
 * position.
 */
package com.tordato.countryradios.screens.regions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.android.WeakReferenceKt;
import com.garlano.ituner.repositories.model.RegionData;
import com.tordato.countryradios.databinding.CrRegionsItemBinding;
import com.tordato.radios.ma.R;

import de.pellatec.truth.f1;

import java.util.List;

public final class RegionsListAdapter extends RecyclerView.Adapter {
    public RegionsListAdapter$ItemClickedListener itemClickListener;
    /**
     * Must be set before the list is attached, since getItemCount reads its size directly; nothing
     * here notifies the RecyclerView when it changes.
     */
    public List regions;

    public final int getItemCount() {
        return this.regions.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RegionsListAdapter$RegionsListViewHolder regionsListViewHolder = (RegionsListAdapter$RegionsListViewHolder) viewHolder;
        RegionData regionData = (RegionData) this.regions.get(i);
        CrRegionsItemBinding crRegionsItemBinding = regionsListViewHolder.binding;
        ((TextView) crRegionsItemBinding.regionTitle).setText(regionData.getName());
        // The count is passed as a String to the format resource, so the resource's placeholder
        // must accept a string.
        String string = regionsListViewHolder.itemView.getContext().getString(R.string.TRANS_COUNT_LABEL_STATIONS, String.valueOf(regionData.getStationsCount()));
        ((TextView) crRegionsItemBinding.regionStationsCount).setText(string);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cr_regions_item, viewGroup, false);
        // missingId moves forward before each lookup, so the exception names the first view not
        // found; with no region_stations_count, for example, it reports that id. The arrow icon is
        // required but not kept in the binding.
        int missingId = R.id.region_arrow_icon;
        if (((ImageView) f1.findChildViewById(view, R.id.region_arrow_icon)) != null) {
            missingId = R.id.region_stations_count;
            TextView stationsCountView = (TextView) f1.findChildViewById(view, R.id.region_stations_count);
            if (stationsCountView != null) {
                missingId = R.id.region_title;
                TextView titleView = (TextView) f1.findChildViewById(view, R.id.region_title);
                if (titleView != null) {
                    return new RegionsListAdapter$RegionsListViewHolder(new CrRegionsItemBinding((CardView) view, stationsCountView, titleView), WeakReferenceKt.getWeak(this));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
