package com.tordato.countryradios.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root view argument is not stored; getRoot returns dynamicHeader instead.
 */
public final class CrFragmentFavoritesRecentsBinding implements ViewBinding {
    public final View dynamicHeader;

    public CrFragmentFavoritesRecentsBinding(@NonNull ViewGroup rootView, @NonNull View dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    @NonNull
    @Override
    public View getRoot() {
        return dynamicHeader;
    }
}
