/*
 * Wraps the cr_fragment_regions_list layout: inflate loads it unattached, adds it to the parent
 * when asked and passes it to bind. bind finds the dynamic header, progress bar, regions list and
 * empty text in that order. The first one not found stops bind with a NullPointerException naming
 * its id, so no partly filled binding is ever returned.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;

public final class CrFragmentRegionsListBinding implements ViewBinding {

    public final MainActivityDynamicHeader dynamicHeader;

    public final ProgressBar pbLoading;

    /**
     * The RecyclerView of regions; its adapter and layout manager are not set in this class.
     */
    public final RecyclerView regionsList;

    public final TextView tvEmpty;

    public final RelativeLayout rootView;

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

    @NonNull
    public static CrFragmentRegionsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument leaves attaching to the explicit addView below, which runs only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.cr_fragment_regions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentRegionsListBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup; if regions_list is missing, the message names
        // regions_list and tv_empty is not searched.
        int id;
        id = R.id.dynamic_header;
        MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
        if (dynamicHeader == null) {
            throw missing(rootView, id);
        }
        id = R.id.pb_loading;
        ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missing(rootView, id);
        }
        id = R.id.regions_list;
        RecyclerView regionsList = ViewBindings.findChildViewById(rootView, id);
        if (regionsList == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_empty;
        TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvEmpty == null) {
            throw missing(rootView, id);
        }
        // Casts the root to RelativeLayout to match the rootView field.
        return new CrFragmentRegionsListBinding((RelativeLayout) rootView, dynamicHeader, pbLoading, regionsList, tvEmpty);
    }

    /**
     * Returned, not thrown, so bind's branches read throw missing(...).
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
