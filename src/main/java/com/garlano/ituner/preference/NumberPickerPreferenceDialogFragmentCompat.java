/*
 * Dialog fragment that edits a NumberPickerPreference with a centred NumberPicker limited to
 * 0..100 with wrapping. The view is built in onCreateDialogView and filled with the preference's
 * value in onBindDialogView. On a positive close, the picked number is offered to change listeners
 * before being saved.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.preference.PreferenceDialogFragmentCompat;

public class NumberPickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    public static final boolean WRAP_SELECTOR_WHEEL = true;

    private NumberPicker picker;

    public static NumberPickerPreferenceDialogFragmentCompat newInstance(final String key) {
        final NumberPickerPreferenceDialogFragmentCompat fragment = new NumberPickerPreferenceDialogFragmentCompat();
        final Bundle bundle = new Bundle();
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The picker field is set in onCreateDialogView, which the base class calls before
        // binding.
        picker.setMinValue(NumberPickerPreference.MIN_VALUE);
        picker.setMaxValue(NumberPickerPreference.MAX_VALUE);
        // With wrapping on, scrolling past 100 continues at 0, and scrolling below 0 continues at
        // 100.
        picker.setWrapSelectorWheel(WRAP_SELECTOR_WHEEL);
        final NumberPickerPreference preference = (NumberPickerPreference) getPreference();
        final int value = preference.getValue();
        picker.setValue(value);
    }

    @Override
    public View onCreateDialogView(Context context){
        final FrameLayout.LayoutParams CENTRE=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        CENTRE.gravity=android.view.Gravity.CENTER;

        picker = new NumberPicker(getContext());
        picker.setLayoutParams(CENTRE);

        final ViewGroup dialogView = new FrameLayout(context);
        dialogView.addView(picker);

        return dialogView;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if(positiveResult) {
            // Clearing focus commits any number typed into the picker's text field, so getValue
            // below sees it.
            picker.clearFocus();
            final int value = picker.getValue();
            final NumberPickerPreference preference = (NumberPickerPreference) getPreference();
            // The value is saved only if no change listener rejects it.
            if(preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }

}
