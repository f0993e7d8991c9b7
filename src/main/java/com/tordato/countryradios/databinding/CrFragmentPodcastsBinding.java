package com.tordato.countryradios.databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

/**
 * Binds the podcast list screen; pbLoading and tvEmpty are the loading and empty-list views beside
 * rvPodcasts.
 */
public final class CrFragmentPodcastsBinding implements ViewBinding {

    public final MainActivityDynamicHeader dynamicHeader;

    public final ProgressBar pbLoading;

    public final RecyclerView rvPodcasts;

    public final TextView tvEmpty;

    public final RelativeLayout rootView;

    /**
     * The root comes first, then the header, loading bar, list and empty text; changing the order
     * changes which view each field holds.
     */
    public CrFragmentPodcastsBinding(@NonNull RelativeLayout rootView, @NonNull MainActivityDynamicHeader dynamicHeader, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvPodcasts, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.dynamicHeader = dynamicHeader;
        this.pbLoading = pbLoading;
        this.rvPodcasts = rvPodcasts;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
