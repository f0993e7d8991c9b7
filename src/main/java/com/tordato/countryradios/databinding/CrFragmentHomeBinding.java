/*
 * Wraps the cr_fragment_home layout. inflate inflates it without attaching, adds the root to the
 * parent when asked and passes it to bind. bind looks up seven required children in a fixed order:
 * progress bar, tabs, tabs container, ViewPager2, dynamic header, shadow view and error text. It
 * stops at the first one not found with a NullPointerException naming that id, so the binding is
 * built only when all seven are found.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;
import com.google.android.material.tabs.TabLayout;

public final class CrFragmentHomeBinding implements ViewBinding {

    public final ProgressBar crHomeProgress;

    public final TabLayout crHomeTabs;

    public final RelativeLayout crHomeTabsContainer;

    public final ViewPager2 crHomeViewPager;

    public final MainActivityDynamicHeader dynamicHeader;

    /**
     * Typed plain View, so any widget with the empty_content_shadow id satisfies the lookup.
     */
    public final View emptyContentShadow;

    public final TextView tvError;

    public final RelativeLayout rootView;

    public CrFragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar crHomeProgress, @NonNull TabLayout crHomeTabs, @NonNull RelativeLayout crHomeTabsContainer, @NonNull ViewPager2 crHomeViewPager, @NonNull MainActivityDynamicHeader dynamicHeader, @NonNull View emptyContentShadow, @NonNull TextView tvError) {
        this.rootView = rootView;
        this.crHomeProgress = crHomeProgress;
        this.crHomeTabs = crHomeTabs;
        this.crHomeTabsContainer = crHomeTabsContainer;
        this.crHomeViewPager = crHomeViewPager;
        this.dynamicHeader = dynamicHeader;
        this.emptyContentShadow = emptyContentShadow;
        this.tvError = tvError;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CrFragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; a non-null parent supplies the
        // root's layout params even when the root is not attached.
        View root = inflater.inflate(R.layout.cr_fragment_home, parent, false);
        if (attachToParent) {
            // The root joins the parent before bind runs, so a missing child throws after the
            // parent has already been changed.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrFragmentHomeBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so missing always reports the id that just failed.
        // If the tab layout is absent, the message names cr_home_tabs and the later five are never
        // searched.
        int id;
        id = R.id.cr_home_progress;
        ProgressBar crHomeProgress = ViewBindings.findChildViewById(rootView, id);
        if (crHomeProgress == null) {
            throw missing(rootView, id);
        }
        id = R.id.cr_home_tabs;
        TabLayout crHomeTabs = ViewBindings.findChildViewById(rootView, id);
        if (crHomeTabs == null) {
            throw missing(rootView, id);
        }
        id = R.id.cr_home_tabs_container;
        RelativeLayout crHomeTabsContainer = ViewBindings.findChildViewById(rootView, id);
        if (crHomeTabsContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.cr_home_view_pager;
        ViewPager2 crHomeViewPager = ViewBindings.findChildViewById(rootView, id);
        if (crHomeViewPager == null) {
            throw missing(rootView, id);
        }
        id = R.id.dynamic_header;
        // The generic lookup is cast to MainActivityDynamicHeader; a view of another class under
        // this id fails with ClassCastException, not the missing-view exception.
        MainActivityDynamicHeader dynamicHeader = ViewBindings.findChildViewById(rootView, id);
        if (dynamicHeader == null) {
            throw missing(rootView, id);
        }
        id = R.id.empty_content_shadow;
        View emptyContentShadow = ViewBindings.findChildViewById(rootView, id);
        if (emptyContentShadow == null) {
            throw missing(rootView, id);
        }
        id = R.id.tv_error;
        TextView tvError = ViewBindings.findChildViewById(rootView, id);
        if (tvError == null) {
            throw missing(rootView, id);
        }
        // Casts the root to RelativeLayout, the type getRoot returns.
        return new CrFragmentHomeBinding((RelativeLayout) rootView, crHomeProgress, crHomeTabs, crHomeTabsContainer, crHomeViewPager, dynamicHeader, emptyContentShadow, tvError);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
