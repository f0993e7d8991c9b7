/*
 * Row holder for the favourites reorder list, keeping the row binding, whose btnFirstTime field
 * holds the CardView root, and the listener the adapter passes in for row actions.
 */
package com.tordato.countryradios.screens.reorderfavorites;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tordato.countryradios.databinding.CrFragmentNearMeBinding;
import com.welnevo.h5;

public final class ReorderFavoritesAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public final CrFragmentNearMeBinding binding;
    public final h5 userActions;

    public ReorderFavoritesAdapter$ViewHolder(CrFragmentNearMeBinding crFragmentNearMeBinding, h5 userActions) {
        super((CardView) crFragmentNearMeBinding.btnFirstTime);
        this.binding = crFragmentNearMeBinding;
        this.userActions = userActions;
    }
}
