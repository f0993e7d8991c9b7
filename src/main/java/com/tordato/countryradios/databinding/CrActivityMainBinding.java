/*
 * Exposes four views through fields typed View, so three constructors can fill them from different
 * widget sets. One takes a RelativeLayout root with a progress bar, list and text view. One takes
 * a CoordinatorLayout root with a banner frame, bottom navigation and mini-player frame. One takes
 * an ImageButton root with a Button and two TextViews. The inflate overloads load a layout, look
 * up each required child in a fixed order and throw a NullPointerException naming the first id not
 * found; the three-argument form builds through the two-argument one before attaching.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordato.radios.ma.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.pellatec.truth.f1;

public final class CrActivityMainBinding implements ViewBinding {
    /**
     * Typed View because each constructor stores a different widget here (a ProgressBar, a
     * FrameLayout or a Button); cast before calling widget-specific methods.
     */
    public final View bannerContainer;

    public final View crBottombar;

    public final View crMiniplayerContainer;

    public final View rootView;

    /**
     * The two-argument inflate lands here: the list goes to crMiniplayerContainer and the text
     * view to crBottombar, in that order.
     */
    public CrActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar bannerContainer, @NonNull RecyclerView crMiniplayerContainer, @NonNull TextView crBottombar) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.crMiniplayerContainer = crMiniplayerContainer;
        this.crBottombar = crBottombar;
    }

    public CrActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout bannerContainer, @NonNull BottomNavigationView crBottombar, @NonNull FrameLayout crMiniplayerContainer) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.crBottombar = crBottombar;
        this.crMiniplayerContainer = crMiniplayerContainer;
    }

    public CrActivityMainBinding(@NonNull RelativeLayout layout, @NonNull ImageButton rootView, @NonNull Button bannerContainer, @NonNull TextView crMiniplayerContainer, @NonNull TextView crBottombar) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
        this.crMiniplayerContainer = crMiniplayerContainer;
        this.crBottombar = crBottombar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    // Inflates the home tab item layout and binds its loading bar, list and empty message.
    @NonNull
    public static CrActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // With attach set to false, a non-null parent only lends layout params to the root; the
        // view comes back unattached, and a null parent is accepted.
        View root = inflater.inflate(R.layout.cr_fragment_home_tab_item, parent, false);
        // i always holds the id being searched, so the throw after the chain names the first miss:
        // if pb_loading is found but rv_list is not, i is R.id.rv_list when the exception is
        // built.
        int i = R.id.pb_loading;
        ProgressBar pbLoading = (ProgressBar) f1.findChildViewById(root, R.id.pb_loading);
        if (pbLoading != null) {
            i = R.id.rv_list;
            RecyclerView rvList = (RecyclerView) f1.findChildViewById(root, R.id.rv_list);
            if (rvList != null) {
                i = R.id.tv_empty;
                TextView tvEmpty = (TextView) f1.findChildViewById(root, R.id.tv_empty);
                if (tvEmpty != null) {
                    return new CrActivityMainBinding((RelativeLayout) root, pbLoading, rvList, tvEmpty);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    public static CrActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        CrActivityMainBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, even though the two-argument
            // inflate accepts null; calling addView on null throws NullPointerException.
            parent.addView(binding.getRoot());
        }
        return binding;
    }

    /**
     * The main screen's own layout, through the constructor that takes its bottom bar and
     * containers.
     */
    public static CrActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.cr_activity_main, null, false);
        int i = R.id.banner_container;
        // ViewBindings.findChildViewById searches below the root and returns null when the id is
        // absent. Its generic result is cast to the variable's type, so a widget of another class
        // fails with ClassCastException.
        FrameLayout bannerContainer = ViewBindings.findChildViewById(root, i);
        if (bannerContainer != null) {
            i = R.id.cr_bottombar;
            BottomNavigationView crBottombar = ViewBindings.findChildViewById(root, i);
            if (crBottombar != null) {
                i = R.id.cr_miniplayer_container;
                FrameLayout crMiniplayerContainer = ViewBindings.findChildViewById(root, i);
                if (crMiniplayerContainer != null) {
                    return new CrActivityMainBinding((CoordinatorLayout) root, bannerContainer, crBottombar, crMiniplayerContainer);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }
}
