/*
 * Wraps the cr_fragment_podcasts layout: inflate loads it unattached, optionally adds it to the
 * parent and passes it to bind. bind finds the dynamic header, progress bar, podcast list and
 * empty-state text in that order and throws a NullPointerException naming the first id not found.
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

public final class CrFragmentPodcastsBinding implements ViewBinding {

    public final MainActivityDynamicHeader dynamicHeader;

    public final ProgressBar pbLoading;

    public final RecyclerView rvPodcasts;

    public final TextView tvEmpty;

    /**
     * Public final and typed RelativeLayout, matching the narrowed return type of getRoot.
     */
    public final RelativeLayout rootView;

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

    @NonNull
    public static CrFragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cr_fragment_podcasts, parent, false);
        // parent must be non-null on this branch; when attachToParent is false a null parent is
        // fine, since it is only passed to the inflater as the layout-params source.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentPodcastsBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.dynamic_header;
        // MainActivityDynamicHeader is a custom view class; the generic lookup is cast to it, so a
        // different view under dynamic_header fails with ClassCastException.
        MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
        if (dynamicHeader == null) {
            throw missing(rootView, id);
        }
        id = R.id.pb_loading;
        ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missing(rootView, id);
        }
        id = R.id.rv_podcasts;
        RecyclerView rvPodcasts = ViewBindings.findChildViewById(rootView, id);
        if (rvPodcasts == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_empty;
        TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvEmpty == null) {
            throw missing(rootView, id);
        }
        // Reached only after all four lookups succeed; the root cast assumes the layout's top view
        // is a RelativeLayout.
        return new CrFragmentPodcastsBinding((RelativeLayout) rootView, dynamicHeader, pbLoading, rvPodcasts, tvEmpty);
    }

    /**
     * Builds the message from the resource name of id, so it shows the id's name rather than a
     * bare integer.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
