/*
 * Shows a time picker for a TimePreference and writes the chosen time back. The framework calls
 * onCreateDialogView, which builds and stores the picker, before onBindDialogView, which loads the
 * preference's cached hour and minute into it. onDialogClosed reads the picker only on a positive
 * result.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.ituner.ui.view.SamsungTimePicker;

public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private SamsungTimePicker picker = null;

    public static TimePreferenceDialogFragmentCompat newInstance(String key) {
        final TimePreferenceDialogFragmentCompat fragment = new TimePreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onBindDialogView(View v) {
        super.onBindDialogView(v);

        TimePreference timePreference = (TimePreference) getPreference();

        picker.setCurrentHour(timePreference.getLastHour());
        picker.setCurrentMinute(timePreference.getLastMinute());
    }

    @Override
    public View onCreateDialogView(Context context) {
        picker = new SamsungTimePicker(context);
        // Follows the device's 12/24-hour display setting.
        boolean is24hours = DateFormat.is24HourFormat(getContext());
        picker.setIs24HourView(is24hours);
        return picker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Numbers are not zero-padded, so 9:05 is saved as "9:5". TimePreference.getHour and
            // getMinute parse that back to 9 and 5.
            String time = picker.getCurrentHour().intValue() + ":" + picker.getCurrentMinute().intValue();

            TimePreference preference = (TimePreference) getPreference();

            // A change listener returning false vetoes the save, and the preference keeps its old
            // value and cache.
            if (preference.callChangeListener(time)) {
                preference.setValue(time);
            }
        }
    }
}
