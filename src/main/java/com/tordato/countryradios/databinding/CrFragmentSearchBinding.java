package com.tordato.countryradios.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.SearchDynamicHeaderView;

/**
 * Binds the search screen, with separate frames for station and podcast results under one header.
 */
public final class CrFragmentSearchBinding implements ViewBinding {

    public final FrameLayout crSearchListPodcasts;

    public final FrameLayout crSearchListStations;

    public final SearchDynamicHeaderView dynamicHeader;

    public final ProgressBar pbLoading;

    public final RelativeLayout rootView;

    /**
     * The two FrameLayout parameters must not be swapped: podcasts come before stations.
     */
    public CrFragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout crSearchListPodcasts, @NonNull FrameLayout crSearchListStations, @NonNull SearchDynamicHeaderView dynamicHeader, @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.crSearchListPodcasts = crSearchListPodcasts;
        this.crSearchListStations = crSearchListStations;
        this.dynamicHeader = dynamicHeader;
        this.pbLoading = pbLoading;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
