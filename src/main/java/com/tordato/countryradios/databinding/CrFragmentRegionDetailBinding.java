package com.tordato.countryradios.databinding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the region detail screen, with a ConstraintLayout as root, a toolbar, the radio list and
 * an empty message.
 */
public final class CrFragmentRegionDetailBinding implements ViewBinding {

    public final ProgressBar pbLoading;

    public final RecyclerView rvRadiosList;

    public final Toolbar toolbar;

    public final TextView tvEmptyMessage;

    public final ConstraintLayout rootView;

    public CrFragmentRegionDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvRadiosList, @NonNull Toolbar toolbar, @NonNull TextView tvEmptyMessage) {
        this.rootView = rootView;
        this.pbLoading = pbLoading;
        this.rvRadiosList = rvRadiosList;
        this.toolbar = toolbar;
        this.tvEmptyMessage = tvEmptyMessage;
    }

    /**
     * Returns the ConstraintLayout type, so callers can use its layout methods without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
