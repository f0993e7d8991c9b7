package com.tordato.countryradios.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding of cr_fragment_miniplayer_v2 (the March 2024 mini player). The mini player reads its
 * views under the names of the balloon body binding it was merged with: balloon is the playing
 * bars animation, balloonContent the play-started animation, balloonWrapper the error group,
 * balloonCard the play/pause button, balloonArrow the favourite button and balloonText the
 * pro/equalizer button.
 */
public final class CrFragmentMiniplayerV2Binding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final LottieAnimationView balloon;

    public final LottieAnimationView balloonContent;

    public final Group balloonWrapper;

    public final ImageButton balloonArrow;

    public final ImageButton balloonCard;

    public final ImageButton balloonText;

    /**
     * Parameters in the order of the layout's ids, alphabetical; the mini player view keeps the
     * views it shows itself, this binding the ones the fragment animates and switches.
     */
    public CrFragmentMiniplayerV2Binding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView animIsPlayingSuccess, @NonNull LottieAnimationView animPlayStartedOnce, @NonNull Group groupPlayerError, @NonNull Group hasPlayableGroup, @NonNull ImageButton ibIconFav, @NonNull ImageButton ibIconMore, @NonNull ImageButton ibIconPlay, @NonNull ImageButton ibIconPro, @NonNull ShapeableImageView ivPlayableIcon, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.balloon = animIsPlayingSuccess;
        this.balloonContent = animPlayStartedOnce;
        this.balloonWrapper = groupPlayerError;
        this.balloonArrow = ibIconFav;
        this.balloonCard = ibIconPlay;
        this.balloonText = ibIconPro;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
