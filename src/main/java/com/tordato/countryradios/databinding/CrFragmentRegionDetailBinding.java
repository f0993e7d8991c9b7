/*
 * Wraps the cr_fragment_region_detail layout with a ConstraintLayout root: inflate loads it
 * without attaching, adds it to the parent if asked and calls bind. bind looks up the progress
 * bar, radio list, toolbar and empty-message text in that order and throws a NullPointerException
 * naming the first missing id.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CrFragmentRegionDetailBinding implements ViewBinding {

    public final ProgressBar pbLoading;

    public final RecyclerView rvRadiosList;

    public final Toolbar toolbar;

    public final TextView tvEmptyMessage;

    /**
     * Typed ConstraintLayout, matching getRoot's narrowed return type.
     */
    public final ConstraintLayout rootView;

    public CrFragmentRegionDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvRadiosList, @NonNull Toolbar toolbar, @NonNull TextView tvEmptyMessage) {
        this.rootView = rootView;
        this.pbLoading = pbLoading;
        this.rvRadiosList = rvRadiosList;
        this.toolbar = toolbar;
        this.tvEmptyMessage = tvEmptyMessage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentRegionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_region_detail, parent, false);
        // Attaching before bind means the parent keeps the root even when bind then throws for a
        // missing child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentRegionDetailBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so missing names it; for example, with the toolbar absent
        // the message names toolbar and tv_empty_message is never searched.
        int id;
        id = R.id.pb_loading;
        ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missing(rootView, id);
        }
        id = R.id.rv_radios_list;
        RecyclerView rvRadiosList = ViewBindings.findChildViewById(rootView, id);
        if (rvRadiosList == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        // Cast to androidx.appcompat.widget.Toolbar; a framework Toolbar under this id fails with
        // ClassCastException.
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_empty_message;
        TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvEmptyMessage == null) {
            throw missing(rootView, id);
        }
        // The root cast to ConstraintLayout fails with ClassCastException if the layout's top view
        // is another type.
        return new CrFragmentRegionDetailBinding((ConstraintLayout) rootView, pbLoading, rvRadiosList, toolbar, tvEmptyMessage);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
