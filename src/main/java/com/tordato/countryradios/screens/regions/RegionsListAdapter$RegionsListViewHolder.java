/*
 * Holds the inflated regions-row binding and a weak link to its owner, and on creation installs a
 * click listener on the whole row card.
 */
package com.tordato.countryradios.screens.regions;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garlano.fullstory.FSWrapper;
import com.tordato.countryradios.databinding.CrRegionsItemBinding;
import com.inmobi.media.i9$$ExternalSyntheticLambda0;

import java.lang.ref.WeakReference;

public final class RegionsListAdapter$RegionsListViewHolder extends RecyclerView.ViewHolder {
    public final CrRegionsItemBinding binding;
    /**
     * Weak so a row does not keep its owner alive; RegionsListAdapter passes a weak reference to
     * itself here.
     */
    public final WeakReference owner;

    public RegionsListAdapter$RegionsListViewHolder(CrRegionsItemBinding crRegionsItemBinding, WeakReference weakReference) {
        super((CardView) crRegionsItemBinding.rootView);
        this.binding = crRegionsItemBinding;
        this.owner = weakReference;
        this.itemView.setOnClickListener(new i9$$ExternalSyntheticLambda0(this, 11));
        FSWrapper.INSTANCE.unmask(this.itemView);
    }
}
