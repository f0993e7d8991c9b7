package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the home screen: tabs and pager, plus a progress bar, an error text and a shadow for empty
 * content.
 */
public final class CrFragmentHomeBinding implements ViewBinding {

    public final ProgressBar crHomeProgress;

    public final TabLayout crHomeTabs;

    public final RelativeLayout crHomeTabsContainer;

    public final ViewPager2 crHomeViewPager;

    public final MainActivityDynamicHeader dynamicHeader;

    public final View emptyContentShadow;

    public final TextView tvError;

    /**
     * Declared after the other views but assigned first in the constructor.
     */
    public final RelativeLayout rootView;

    /**
     * The two RelativeLayout parameters, rootView and crHomeTabsContainer, are easy to swap by
     * mistake, since the compiler accepts either order.
     */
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
}
