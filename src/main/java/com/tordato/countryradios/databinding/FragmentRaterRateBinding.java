/*
 * Holds a RelativeLayout root, a separator view and a yes and a no TextView, all set once by the
 * constructor; with no inflate or bind here, the caller passes in every view.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentRaterRateBinding implements ViewBinding {

    public final View separator;

    public final TextView tvRaterNo;

    public final TextView tvRaterYes;

    public final RelativeLayout rootView;

    /**
     * The no text view precedes the yes one; both are TextViews, so swapped arguments compile and
     * cross the two fields.
     */
    public FragmentRaterRateBinding(@NonNull RelativeLayout rootView, @NonNull View separator, @NonNull TextView tvRaterNo, @NonNull TextView tvRaterYes) {
        this.rootView = rootView;
        this.separator = separator;
        this.tvRaterNo = tvRaterNo;
        this.tvRaterYes = tvRaterYes;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
