/*
 * Gives typed access to the views of an alarm preference layout. bind looks up each required child
 * by ID under the given root and throws as soon as one is absent. Otherwise it builds a holder
 * whose final fields expose the on/off switch, the time button, the seven day toggles and the
 * weekdays row, and getRoot then returns that same root.
 */
package com.tordato.countryradios.databinding;

import com.tordato.radios.ma.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class PreferenceAlarmBinding implements ViewBinding {
    public final SwitchCompat alarmOnOff;
    public final Button alarmTime;
    public final ToggleButton friday;
    public final ToggleButton monday;
    public final ToggleButton saturday;
    public final ToggleButton sunday;
    public final ToggleButton thursday;
    public final ToggleButton tuesday;
    public final ToggleButton wednesday;
    public final LinearLayout weekdays;

    /**
     * Day toggles are taken in the alphabetical order of their field names (friday, monday,
     * saturday, sunday, thursday, tuesday, wednesday), not calendar order, so a caller passing
     * them Monday-first would attach each toggle to the wrong field. The root view is not a
     * parameter and stays null here.
     */
    public PreferenceAlarmBinding(SwitchCompat switchCompat, Button button, ToggleButton toggleButton, ToggleButton toggleButton2, ToggleButton toggleButton3, ToggleButton toggleButton4, ToggleButton toggleButton5, ToggleButton toggleButton6, ToggleButton toggleButton7, LinearLayout linearLayout) {
        this.alarmOnOff = switchCompat;
        this.alarmTime = button;
        this.friday = toggleButton;
        this.monday = toggleButton2;
        this.saturday = toggleButton3;
        this.sunday = toggleButton4;
        this.thursday = toggleButton5;
        this.tuesday = toggleButton6;
        this.wednesday = toggleButton7;
        this.weekdays = linearLayout;
    }

    /**
     * Assigned only by bind, after the constructor has run, which is why it cannot be final.
     */
    private View rootView;

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PreferenceAlarmBinding bind(@NonNull View rootView) {
        // One variable carries the ID being looked up so each failure branch can report exactly
        // which view was absent. Lookups run in field order and the first missing view aborts the
        // bind.
        int id;
        id = R.id.alarm_on_off;
        SwitchCompat alarmOnOff = ViewBindings.findChildViewById(rootView, id);
        if (alarmOnOff == null) {
            throw missing(rootView, id);
        }
        id = R.id.alarm_time;
        Button alarmTime = ViewBindings.findChildViewById(rootView, id);
        if (alarmTime == null) {
            throw missing(rootView, id);
        }
        id = R.id.friday;
        ToggleButton friday = ViewBindings.findChildViewById(rootView, id);
        if (friday == null) {
            throw missing(rootView, id);
        }
        id = R.id.monday;
        ToggleButton monday = ViewBindings.findChildViewById(rootView, id);
        if (monday == null) {
            throw missing(rootView, id);
        }
        id = R.id.saturday;
        ToggleButton saturday = ViewBindings.findChildViewById(rootView, id);
        if (saturday == null) {
            throw missing(rootView, id);
        }
        id = R.id.sunday;
        ToggleButton sunday = ViewBindings.findChildViewById(rootView, id);
        if (sunday == null) {
            throw missing(rootView, id);
        }
        id = R.id.thursday;
        ToggleButton thursday = ViewBindings.findChildViewById(rootView, id);
        if (thursday == null) {
            throw missing(rootView, id);
        }
        id = R.id.tuesday;
        ToggleButton tuesday = ViewBindings.findChildViewById(rootView, id);
        if (tuesday == null) {
            throw missing(rootView, id);
        }
        id = R.id.wednesday;
        ToggleButton wednesday = ViewBindings.findChildViewById(rootView, id);
        if (wednesday == null) {
            throw missing(rootView, id);
        }
        id = R.id.weekdays;
        LinearLayout weekdays = ViewBindings.findChildViewById(rootView, id);
        if (weekdays == null) {
            throw missing(rootView, id);
        }
        // Arguments follow the constructor's alphabetical day order, matching the field each
        // toggle is stored in.
        PreferenceAlarmBinding binding = new PreferenceAlarmBinding(alarmOnOff, alarmTime, friday, monday, saturday, sunday, thursday, tuesday, wednesday, weekdays);
        binding.rootView = rootView;
        return binding;
    }

    /**
     * Returned rather than thrown, so each caller writes the throw itself; getResourceName turns
     * the numeric ID into its resource name for the message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
