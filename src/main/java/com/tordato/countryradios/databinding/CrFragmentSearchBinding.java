/*
 * Binds an already inflated search layout; there is no inflate method here, so the caller must
 * create the view tree and pass its root to bind. bind finds the podcast and station list frames,
 * a SearchDynamicHeaderView and a progress bar in that order. It throws a NullPointerException
 * naming the first id it cannot find, and otherwise builds the binding with the root cast to
 * RelativeLayout.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.SearchDynamicHeaderView;

public final class CrFragmentSearchBinding implements ViewBinding {

    /**
     * Both result areas are FrameLayouts, so the constructor cannot tell them apart if they are
     * passed in swapped order.
     */
    public final FrameLayout crSearchListPodcasts;

    public final FrameLayout crSearchListStations;

    /**
     * A SearchDynamicHeaderView, unlike the MainActivityDynamicHeader bound under the same id in
     * the other bindings.
     */
    public final SearchDynamicHeaderView dynamicHeader;

    public final ProgressBar pbLoading;

    public final RelativeLayout rootView;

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

    @NonNull
    public static CrFragmentSearchBinding bind(@NonNull View rootView) {
        // id holds the current lookup; with cr_search_list_stations absent, the message names it
        // and the header and progress bar are never searched.
        int id;
        id = R.id.cr_search_list_podcasts;
        FrameLayout crSearchListPodcasts = ViewBindings.findChildViewById(rootView, id);
        if (crSearchListPodcasts == null) {
            throw missing(rootView, id);
        }
        id = R.id.cr_search_list_stations;
        FrameLayout crSearchListStations = ViewBindings.findChildViewById(rootView, id);
        if (crSearchListStations == null) {
            throw missing(rootView, id);
        }
        id = R.id.dynamic_header;
        SearchDynamicHeaderView dynamicHeader = ViewBindings.findChildViewById(rootView, id);
        if (dynamicHeader == null) {
            throw missing(rootView, id);
        }
        id = R.id.pb_loading;
        ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missing(rootView, id);
        }
        return new CrFragmentSearchBinding((RelativeLayout) rootView, crSearchListPodcasts, crSearchListStations, dynamicHeader, pbLoading);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
