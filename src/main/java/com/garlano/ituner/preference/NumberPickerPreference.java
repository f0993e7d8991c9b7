/*
 * Stores an integer preference edited through a number picker dialog, keeping the current value in
 * a field and persisting it on each set.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class NumberPickerPreference extends DialogPreference {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 100;

    private int value;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getValue() {
        return value;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // A default absent from XML becomes 0.
        return a.getInt(index, 0);
    }

    @Override
    public void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restoring reads the persisted int, 0 if missing; otherwise the default from
        // onGetDefaultValue is used. Either way setValue persists it and notifies.
        setValue(restorePersistedValue ? getPersistedInt(0) : (Integer) defaultValue);
    }

    public void setValue(int value) {
        this.value = value;
        persistInt(value);
        notifyChanged();
    }

}
