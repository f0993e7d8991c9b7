package com.tordato.countryradios.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the podcast detail screen: a header with icon and description, a toolbar, the episode list
 * and its loading and message views.
 */
public final class CrFragmentPodcastDetailBinding implements ViewBinding {

    public final LinearLayout headerLayout;

    public final ImageView ivPodcastIcon;

    public final ProgressBar pbLoading;

    public final RecyclerView rvEpisodes;

    public final Toolbar toolbar;

    public final TextView tvMessage;

    public final TextView tvPodcastDescription;

    public final RelativeLayout rootView;

    /**
     * Several parameters share a type, so callers must keep this exact order or views end up in
     * the wrong fields.
     */
    public CrFragmentPodcastDetailBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerLayout, @NonNull ImageView ivPodcastIcon, @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvEpisodes, @NonNull Toolbar toolbar, @NonNull TextView tvMessage, @NonNull TextView tvPodcastDescription) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.ivPodcastIcon = ivPodcastIcon;
        this.pbLoading = pbLoading;
        this.rvEpisodes = rvEpisodes;
        this.toolbar = toolbar;
        this.tvMessage = tvMessage;
        this.tvPodcastDescription = tvPodcastDescription;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
