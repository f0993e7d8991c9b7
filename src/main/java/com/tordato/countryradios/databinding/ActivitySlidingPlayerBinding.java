/*
 * Groups player-screen widgets into final fields that one constructor sets once: buttons, two seek
 * bars, two artwork images, text labels and two frame containers. Two of the fields hold whole
 * nested bindings (CrRegionsItemBinding and ActivityRaterBinding) instead of views, so their child
 * views are reached through those objects. No inflate or bind method appears here, so a caller
 * must find every view itself and pass it in. getRoot returns the FrameLayout given as rootView.
 */
package com.tordato.countryradios.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

import com.garlano.ituner.ui.view.SquareImageView;

public final class ActivitySlidingPlayerBinding implements ViewBinding {

    public final ImageButton ibSpAlarm;

    /**
     * Unlike the other buttons this is an androidx.mediarouter MediaRouteButton, the route-picker
     * button from that library.
     */
    public final MediaRouteButton ibSpChromecast;

    public final ImageView ibSpDetailLoading;

    public final ImageButton ibSpDetailPlay;

    public final ImageButton ibSpIconClose;

    public final ImageButton ibSpStationFavs;

    public final ImageButton ibSpStationShare;

    public final SeekBar sbPlayableProgress;

    public final SeekBar sbVolume;

    public final FrameLayout spinningAdContainer;

    public final SquareImageView ivSpArtwork;

    public final SquareImageView ivSpStation;

    public final FrameLayout rootView;

    /**
     * A nested binding rather than a view: reach its root with clockMode.getRoot() and its
     * children through its own fields.
     */
    public final CrRegionsItemBinding clockMode;

    /**
     * Also a nested binding; the view behind it is playerBackground.getRoot().
     */
    public final ActivityRaterBinding playerBackground;

    public final LinearLayout songInfoWrapper;

    public final LinearLayout spRlProgressContainer;

    public final TextView tvDuration;

    public final TextView tvElapsed;

    public final TextView tvSpDetailSongTitle;

    public final TextView tvSpDetailSubtitle;

    public final TextView tvSpDetailTitle;

    /**
     * Arguments match by position, and many share a type (five ImageButtons, five TextViews, two
     * SquareImageViews, two SeekBars, two LinearLayouts, two FrameLayouts). Passing two of one
     * type in swapped order still compiles and binds each field to the other widget.
     */
    public ActivitySlidingPlayerBinding(@NonNull FrameLayout rootView, @NonNull CrRegionsItemBinding clockMode, @NonNull ImageButton ibSpAlarm, @NonNull MediaRouteButton ibSpChromecast, @NonNull ImageView ibSpDetailLoading, @NonNull ImageButton ibSpDetailPlay, @NonNull ImageButton ibSpIconClose, @NonNull ImageButton ibSpStationFavs, @NonNull ImageButton ibSpStationShare, @NonNull SquareImageView ivSpArtwork, @NonNull SquareImageView ivSpStation, @NonNull ActivityRaterBinding playerBackground, @NonNull SeekBar sbPlayableProgress, @NonNull SeekBar sbVolume, @NonNull LinearLayout songInfoWrapper, @NonNull LinearLayout spRlProgressContainer, @NonNull FrameLayout spinningAdContainer, @NonNull TextView tvDuration, @NonNull TextView tvElapsed, @NonNull TextView tvSpDetailSongTitle, @NonNull TextView tvSpDetailSubtitle, @NonNull TextView tvSpDetailTitle) {
        this.rootView = rootView;
        this.clockMode = clockMode;
        this.ibSpAlarm = ibSpAlarm;
        this.ibSpChromecast = ibSpChromecast;
        this.ibSpDetailLoading = ibSpDetailLoading;
        this.ibSpDetailPlay = ibSpDetailPlay;
        this.ibSpIconClose = ibSpIconClose;
        this.ibSpStationFavs = ibSpStationFavs;
        this.ibSpStationShare = ibSpStationShare;
        this.ivSpArtwork = ivSpArtwork;
        this.ivSpStation = ivSpStation;
        this.playerBackground = playerBackground;
        this.sbPlayableProgress = sbPlayableProgress;
        this.sbVolume = sbVolume;
        this.songInfoWrapper = songInfoWrapper;
        this.spRlProgressContainer = spRlProgressContainer;
        this.spinningAdContainer = spinningAdContainer;
        this.tvDuration = tvDuration;
        this.tvElapsed = tvElapsed;
        this.tvSpDetailSongTitle = tvSpDetailSongTitle;
        this.tvSpDetailSubtitle = tvSpDetailSubtitle;
        this.tvSpDetailTitle = tvSpDetailTitle;
    }

    /**
     * Narrows the return type from View to FrameLayout, so callers get the root without a cast.
     */
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
