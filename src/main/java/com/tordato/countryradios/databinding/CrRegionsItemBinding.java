/*
 * Holds the root and two child views of a region list item. bind looks up a minutes label and a
 * number picker by resource ID under the given root. It wraps them, with the root cast to
 * ConstraintLayout, in a three-view constructor. A missing child ends in a NullPointerException
 * naming its ID.
 */
package com.tordato.countryradios.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tordato.radios.ma.R;

import de.pellatec.truth.f1;

public final class CrRegionsItemBinding implements ViewBinding {
    /**
     * The root and both child fields are typed as View so the three constructors can accept
     * different widget types; callers must cast to use widget-specific methods.
     */
    public final View regionStationsCount;

    public final View regionTitle;

    public final View rootView;

    public CrRegionsItemBinding(@NonNull ViewGroup parent, @NonNull View rootView, @NonNull View regionStationsCount, @NonNull View regionTitle) {
        this.rootView = rootView;
        this.regionStationsCount = regionStationsCount;
        this.regionTitle = regionTitle;
    }

    public CrRegionsItemBinding(@NonNull View rootView, @NonNull View regionStationsCount, @NonNull View regionTitle) {
        this.rootView = rootView;
        this.regionStationsCount = regionStationsCount;
        this.regionTitle = regionTitle;
    }

    public CrRegionsItemBinding(@NonNull ImageButton rootView, @NonNull Button regionTitle, @NonNull TextView regionStationsCount) {
        this.rootView = rootView;
        this.regionTitle = regionTitle;
        this.regionStationsCount = regionStationsCount;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CrRegionsItemBinding bind(@NonNull View rootView) {
        // i holds the ID of the lookup in progress, so when the label lookup returns null the
        // message names minutes_label, and when the picker lookup returns null it names number.
        int i = R.id.minutes_label;
        TextView minutesLabel = (TextView) f1.findChildViewById(rootView, R.id.minutes_label);
        if (minutesLabel != null) {
            i = R.id.number;
            NumberPicker number = (NumberPicker) f1.findChildViewById(rootView, R.id.number);
            if (number != null) {
                // The three-view constructor stores the label as regionStationsCount and the
                // picker as regionTitle. The cast throws ClassCastException if the root is not a
                // ConstraintLayout.
                return new CrRegionsItemBinding((ConstraintLayout) rootView, minutesLabel, number);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
