package com.tordato.countryradios.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the full results screen, which has only a list and a toolbar under the root.
 */
public final class CrFragmentSearchResultsFullBinding implements ViewBinding {

    public final RecyclerView resultsFullList;

    public final Toolbar toolbar;

    public final RelativeLayout rootView;

    public CrFragmentSearchResultsFullBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView resultsFullList, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.resultsFullList = resultsFullList;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
