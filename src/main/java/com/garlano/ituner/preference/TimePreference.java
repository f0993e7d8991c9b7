/*
 * Keeps a time-of-day preference as an "H:M" string and caches its parsed hour and minute for the
 * picker dialog to read. Values enter through onSetInitialValue when the preference is attached,
 * or through setValue after the dialog confirms. Both paths refresh the cached fields.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {

    private int lastHour = 0;
    private int lastMinute = 0;

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPositiveButtonText(context.getString(android.R.string.ok));
        setNegativeButtonText(context.getString(android.R.string.cancel));
    }

    /**
     * Takes the text before the first colon: "9:5" gives 9, "12" gives 12, and null or empty gives
     * -1. Non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public static int getHour(String time) {
        if (time == null || time.isEmpty()) {
            return -1;
        }
        String[] pieces = time.split(":");
        if (pieces.length > 0) {
            return Integer.parseInt(pieces[0]);
        } else {
            return -1;
        }
    }

    /**
     * Needs a second piece: "9:5" gives 5, but "12" has no colon, so it gives -1.
     */
    public static int getMinute(String time) {
        if (time == null || time.isEmpty()) {
            return -1;
        }
        String[] pieces = time.split(":");
        if (pieces.length > 1) {
            return Integer.parseInt(pieces[1]);
        } else {
            return -1;
        }
    }

    public int getLastHour() {
        return lastHour;
    }

    public int getLastMinute() {
        return lastMinute;
    }

    @Override
    public Object onGetDefaultValue(TypedArray ta, int index) {
        return ta.getString(index);
    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time;

        if (restoreValue) {
            // With no XML default, a missing stored value falls back to "12:00", which gives hour
            // 12 and minute 0.
            if (defaultValue == null) {
                time = getPersistedString("12:00");
            } else {
                time = getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        lastHour = getHour(time);
        lastMinute = getMinute(time);
    }

    public void setValue(String value) {
        // The cache is updated before persisting and notifyChanged, so anything refreshed by
        // notifyChanged sees the new hour and minute.
        this.lastHour = getHour(value);
        this.lastMinute = getMinute(value);

        persistString(value);
        notifyChanged();
    }
}
