/*
 * Builds the mini player as a FrameLayout that inflates one layout, attaches it as its single
 * child, and then looks up each required child view in a fixed order. If every lookup finds its
 * view, the constructor wraps a subset in a CrFragmentMiniplayerV2Binding and also keeps the root
 * and eight of the views in public final fields, which the getters return unchanged. If any lookup
 * comes back null, construction stops with a NullPointerException naming the missing id, so an
 * instance that finishes construction has all its fields set.
 */
package com.tordato.countryradios.common.miniplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.garlano.android.AndroidExtensionsKt;
import com.tordato.radios.ma.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.tordato.countryradios.databinding.CrFragmentMiniplayerV2Binding;

import de.pellatec.truth.f1;

/**
 * A simple FrameLayout helper whose whole functionality is to inflate the
 * miniplayer and expose views to other code.
 */
public final class MiniPlayerABtestView extends FrameLayout {

    /**
     * Binding built from the inflated root plus the two animations, the error group, the playable
     * group, the four buttons, the icon and both text views.
     */
    public final CrFragmentMiniplayerV2Binding march2024Binding;

    /**
     * The inflated layout root, cast to ConstraintLayout; it is the only child added to this
     * FrameLayout.
     */
    public final ConstraintLayout root;
    public final Group hasPlayableGroup;
    public final ShapeableImageView playableIcon;
    public final ImageButton ibIconMore;
    public final ImageButton ibIconPlay;
    public final ImageButton ibIconFav;
    public final ImageButton ibIconPro;
    public final TextView tvTitle;
    public final TextView tvSubtitle;


    /**
     * Needs a Context that can inflate R.layout.cr_fragment_miniplayer_v2; the layout must contain
     * every id looked up below or the constructor throws.
     */
    public MiniPlayerABtestView(Context context) {
        super(context, null, 0, 0);

        LayoutInflater inflater = AndroidExtensionsKt.getInflater(this.getContext());
        // Passing this as parent with attachToRoot false lets the inflater build FrameLayout
        // layout params without adding the view; the addView call below does the adding, exactly
        // once.
        View miniPlayerView = inflater.inflate(R.layout.cr_fragment_miniplayer_v2, (ViewGroup) this, false);
        this.addView(miniPlayerView);

        // viewId always holds the id of the lookup about to run, so when a lookup fails the throw
        // at the end reports exactly that id.
        int viewId = R.id.anim_is_playing_success;
        // Each result is tested against null before the next lookup begins; the first null skips
        // all remaining lookups and falls through to the throw. Every id in the chain is required,
        // including ids whose views are kept in neither a field nor the binding.
        LottieAnimationView animIsPlayingSuccess = (LottieAnimationView) f1.findChildViewById(miniPlayerView, R.id.anim_is_playing_success);
        if(animIsPlayingSuccess != null){
        viewId = R.id.anim_play_started_once;
        LottieAnimationView animPlayStartedOnce = (LottieAnimationView) f1.findChildViewById(miniPlayerView, R.id.anim_play_started_once);
        if(animPlayStartedOnce != null){
        viewId = R.id.fl_playable_icon_container;
        CardView flPlayableIconContainer = (CardView) f1.findChildViewById(miniPlayerView, R.id.fl_playable_icon_container);
        if(flPlayableIconContainer != null){
        viewId = R.id.group_player_error;
        Group groupPlayerError = (Group) f1.findChildViewById(miniPlayerView, R.id.group_player_error);
        if(groupPlayerError != null){
        viewId = R.id.has_playable_group;
        Group hasPlayableGroupView = (Group) f1.findChildViewById(miniPlayerView, R.id.has_playable_group);
        if(hasPlayableGroupView != null){
        viewId = R.id.ib_icon_fav;
        ImageButton favButton = (ImageButton) f1.findChildViewById(miniPlayerView, R.id.ib_icon_fav);
        if(favButton != null){
        viewId = R.id.ib_icon_more;
        ImageButton moreButton = (ImageButton) f1.findChildViewById(miniPlayerView, R.id.ib_icon_more);
        if(moreButton != null){
        viewId = R.id.ib_icon_play;
        ImageButton playButton = (ImageButton) f1.findChildViewById(miniPlayerView, R.id.ib_icon_play);
        if(playButton != null){
        viewId = R.id.ib_icon_pro;
        ImageButton proButton = (ImageButton) f1.findChildViewById(miniPlayerView, R.id.ib_icon_pro);
        if(proButton != null){
        viewId = R.id.iv_playable_icon;
        ShapeableImageView playableIconView = (ShapeableImageView) f1.findChildViewById(miniPlayerView, R.id.iv_playable_icon);
        if(playableIconView != null){
        viewId = R.id.parent_bottom;
        Guideline parentBottom = (Guideline) f1.findChildViewById(miniPlayerView, R.id.parent_bottom);
        if(parentBottom != null){
        viewId = R.id.parent_end;
        Guideline parentEnd = (Guideline) f1.findChildViewById(miniPlayerView, R.id.parent_end);
        if(parentEnd != null){
        viewId = R.id.parent_mid_yy;
        Guideline parentMidYy = (Guideline) f1.findChildViewById(miniPlayerView, R.id.parent_mid_yy);
        if(parentMidYy != null){
        viewId = R.id.parent_start;
        Guideline parentStart = (Guideline) f1.findChildViewById(miniPlayerView, R.id.parent_start);
        if(parentStart != null){
        viewId = R.id.parent_top;
        Guideline parentTop = (Guideline) f1.findChildViewById(miniPlayerView, R.id.parent_top);
        if(parentTop != null){
        viewId = R.id.player_error_background;
        ImageView playerErrorBackground = (ImageView) f1.findChildViewById(miniPlayerView, R.id.player_error_background);
        if(playerErrorBackground != null){
        viewId = R.id.player_error_description;
        TextView playerErrorDescription = (TextView) f1.findChildViewById(miniPlayerView, R.id.player_error_description);
        if(playerErrorDescription != null){
        viewId = R.id.player_error_icon;
        ImageView playerErrorIcon = (ImageView) f1.findChildViewById(miniPlayerView, R.id.player_error_icon);
        if(playerErrorIcon != null){
        viewId = R.id.player_error_text_background;
        ImageView playerErrorTextBackground = (ImageView) f1.findChildViewById(miniPlayerView, R.id.player_error_text_background);
        if(playerErrorTextBackground != null){
        viewId = R.id.text_container;
        LinearLayout textContainer = (LinearLayout) f1.findChildViewById(miniPlayerView, R.id.text_container);
        if(textContainer != null){
        viewId = R.id.text_container_background;
        ImageView textContainerBackground = (ImageView) f1.findChildViewById(miniPlayerView, R.id.text_container_background);
        if(textContainerBackground != null){
        viewId = R.id.tv_subtitle;
        TextView subtitleView = (TextView) f1.findChildViewById(miniPlayerView, R.id.tv_subtitle);
        if(subtitleView != null){
        viewId = R.id.tv_title;
        TextView titleView = (TextView) f1.findChildViewById(miniPlayerView, R.id.tv_title);
        if(titleView != null){
        // Reached only after all lookups succeed; the cast requires the layout's top element to be
        // a ConstraintLayout, otherwise a ClassCastException is thrown instead.
        ConstraintLayout root = (ConstraintLayout) miniPlayerView;
        // Several arguments share a type (four ImageButtons, two TextViews, two
        // LottieAnimationViews, two Groups), so their order alone ties each view to its place in
        // the binding.
        this.march2024Binding = new CrFragmentMiniplayerV2Binding(root, animIsPlayingSuccess, animPlayStartedOnce, groupPlayerError, hasPlayableGroupView, favButton, moreButton, playButton, proButton, playableIconView, subtitleView, titleView);
        this.root = root;
        this.hasPlayableGroup = hasPlayableGroupView;
        this.playableIcon = playableIconView;
        this.ibIconMore = moreButton;
        this.ibIconPlay = playButton;
        this.ibIconFav = favButton;
        this.ibIconPro = proButton;
        this.tvTitle = titleView;
        this.tvSubtitle = subtitleView;
        // Returning here skips the throw below; every final field is assigned on this path, the
        // only one that completes normally.
        return;
        }}}}}}}}}}}}}}}}}}}}}}}
        // Example: if the tv_title lookup returns null, viewId is R.id.tv_title and
        // getResourceName gives its full package:type/name form for the message.
        String missingId = miniPlayerView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the inflated ConstraintLayout typed as ViewGroup, not this FrameLayout wrapper.
     */
    public final ViewGroup getRoot(){
        return this.root;
    }
    public final Group getHasPlayableGroup(){
        return this.hasPlayableGroup;
    }



    /**
     * Declared as ImageView though the stored view is a ShapeableImageView, so callers see only
     * the ImageView API without a cast.
     */
    public final ImageView getPlayableIcon() {
        return this.playableIcon;
    }

    public final ImageButton getIbIconMore(){
        return this.ibIconMore;
    }



    public final ImageButton getIbIconPlay() {
        return this.ibIconPlay;
    }

    public final ImageButton getIbIconFav() {
        return this.ibIconFav;
    }


    public final ImageButton getIbIconPro(){
        return this.ibIconPro;
    }

    public final TextView getTvTitle() {
        return this.tvTitle;
    }

    public final TextView getTvSubtitle(){
        return this.tvSubtitle;
    }
}
