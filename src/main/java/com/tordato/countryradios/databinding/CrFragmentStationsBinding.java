/*
 * Holds nine views of a stations screen as final fields (frames, a dynamic header, a progress bar,
 * a region Spinner, a radio list and empty text), set once through the constructor. No inflate or
 * bind appears here, so the caller finds each view and passes it in. getRoot returns the
 * RelativeLayout root.
 */
package com.tordato.countryradios.databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

public final class CrFragmentStationsBinding implements ViewBinding {
    public final FrameLayout contentArea;

    public final MainActivityDynamicHeader dynamicHeader;

    public final FrameLayout listButtonsWrapper;

    public final ProgressBar pbLoading;

    public final Spinner regionSpinner;

    public final FrameLayout regionsWrapper;

    public final RecyclerView rvRadiosList;

    public final TextView tvEmpty;

    public final RelativeLayout rootView;

    /**
     * contentArea, listButtonsWrapper and regionsWrapper are all FrameLayouts, so passing two of
     * them in swapped order still compiles.
     */
    public CrFragmentStationsBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout contentArea, @NonNull MainActivityDynamicHeader dynamicHeader, @NonNull FrameLayout listButtonsWrapper, @NonNull ProgressBar pbLoading, @NonNull Spinner regionSpinner, @NonNull FrameLayout regionsWrapper, @NonNull RecyclerView rvRadiosList, @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.contentArea = contentArea;
        this.dynamicHeader = dynamicHeader;
        this.listButtonsWrapper = listButtonsWrapper;
        this.pbLoading = pbLoading;
        this.regionSpinner = regionSpinner;
        this.regionsWrapper = regionsWrapper;
        this.rvRadiosList = rvRadiosList;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
