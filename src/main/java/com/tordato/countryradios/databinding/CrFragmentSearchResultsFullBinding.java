/*
 * Binds an already inflated layout with a RelativeLayout root, a results RecyclerView and an
 * appcompat Toolbar; with no inflate method here, the caller supplies the root. bind finds the
 * list and then the toolbar, throwing a NullPointerException naming the first id missing.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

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

    @NonNull
    public static CrFragmentSearchResultsFullBinding bind(@NonNull View rootView) {
        // id holds whichever lookup is running, so missing reports results_full_list if the list
        // is absent, without searching for the toolbar.
        int id;
        id = R.id.results_full_list;
        RecyclerView resultsFullList = ViewBindings.findChildViewById(rootView, id);
        if (resultsFullList == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        // The root cast assumes a RelativeLayout top view; another type fails with
        // ClassCastException.
        return new CrFragmentSearchResultsFullBinding((RelativeLayout) rootView, resultsFullList, toolbar);
    }

    /**
     * Resolves the int id to its resource name for a readable message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
