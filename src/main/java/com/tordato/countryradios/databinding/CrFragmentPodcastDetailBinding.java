/*
 * Wraps the cr_fragment_podcast_detail layout: a header, podcast icon, progress bar, episode list,
 * toolbar, message text and description text under a RelativeLayout root. inflate creates the view
 * tree unattached, adds it to the parent only when asked and hands it to bind. bind finds the
 * seven children in that order and throws a NullPointerException naming the first id it cannot
 * find, so the binding exists only when all of them are present.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class CrFragmentPodcastDetailBinding implements ViewBinding {

    public final LinearLayout headerLayout;

    public final ImageView ivPodcastIcon;

    public final ProgressBar pbLoading;

    public final RecyclerView rvEpisodes;

    /**
     * The androidx.appcompat Toolbar, not android.widget.Toolbar; the lookup result is cast to
     * this class.
     */
    public final Toolbar toolbar;

    /**
     * tvMessage and tvPodcastDescription are both TextViews, so the constructor cannot catch them
     * passed in swapped order.
     */
    public final TextView tvMessage;

    public final TextView tvPodcastDescription;

    public final RelativeLayout rootView;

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

    @NonNull
    public static CrFragmentPodcastDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false third argument keeps the inflater from attaching; when a parent is given, it
        // still supplies the root's layout params.
        View root = inflater.inflate(R.layout.cr_fragment_podcast_detail, parent, false);
        if (attachToParent) {
            // Attaching precedes bind, so a missing child throws after the parent already holds
            // the root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentPodcastDetailBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so missing reports the id that failed. If toolbar
        // is missing, the message names it and tv_message and tv_podcast_description are never
        // searched.
        int id;
        id = R.id.header_layout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.iv_podcast_icon;
        ImageView ivPodcastIcon = ViewBindings.findChildViewById(rootView, id);
        if (ivPodcastIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.pb_loading;
        ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
        if (pbLoading == null) {
            throw missing(rootView, id);
        }
        id = R.id.rv_episodes;
        RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
        if (rvEpisodes == null) {
            throw missing(rootView, id);
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_message;
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_podcast_description;
        TextView tvPodcastDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvPodcastDescription == null) {
            throw missing(rootView, id);
        }
        return new CrFragmentPodcastDetailBinding((RelativeLayout) rootView, headerLayout, ivPodcastIcon, pbLoading, rvEpisodes, toolbar, tvMessage, tvPodcastDescription);
    }

    /**
     * Returns rather than throws the exception, so each bind branch reads throw missing(...) and
     * ends there for the compiler.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
