package com.tordato.countryradios.databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

/**
 * Binds the regions list screen; it has the same shape as the podcasts binding, but the list field
 * is named regionsList.
 */
public final class CrFragmentRegionsListBinding implements ViewBinding {

    public final MainActivityDynamicHeader dynamicHeader;

    public final ProgressBar pbLoading;

    public final RecyclerView regionsList;

    public final TextView tvEmpty;

    public final RelativeLayout rootView;

    /**
     * Arguments must follow this order: root, header, progress bar, list, empty text.
     */
    public CrFragmentRegionsListBinding(@NonNull RelativeLayout rootView, @NonNull MainActivityDynamicHeader dynamicHeader, @NonNull ProgressBar pbLoading, @NonNull RecyclerView regionsList, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.dynamicHeader = dynamicHeader;
        this.pbLoading = pbLoading;
        this.regionsList = regionsList;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
