/*
 * Stores two views so callers reach them as fields, and getRoot returns whichever view the chosen
 * constructor put in rootView.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRaterBinding implements ViewBinding {
    public final View container;

    public final View rootView;

    public ActivityRaterBinding(@NonNull View rootView, @NonNull View container) {
        this.rootView = rootView;
        this.container = container;
    }

    /**
     * Argument order here is container then root, the reverse of the constructor above, with the
     * types narrowed to a FrameLayout and an ImageView.
     */
    public ActivityRaterBinding(@NonNull FrameLayout container, @NonNull ImageView rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
