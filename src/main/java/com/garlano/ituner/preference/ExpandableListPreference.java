/*
 * A dialog preference whose dialog uses a dedicated layout. Its choice lists (labels, stored
 * values, group names, images) are supplied through setters rather than read here, and the chosen
 * value lives only in shared preferences under the preference key.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.garlano.itunerlib.R;

public class ExpandableListPreference extends DialogPreference {

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private CharSequence[] mEntryGroups;
    private CharSequence[] mEntryImages;

    public ExpandableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.expandablelistpreference_layout);
        // A null positive button text leaves the dialog without a confirm button.
        setPositiveButtonText(null);
    }

    public CharSequence[] getEntries() {
        return mEntries;
    }


    public CharSequence[] getEntryGroups() {
        return mEntryGroups;
    }

    public CharSequence[] getEntryImages() {
        return mEntryImages;
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    public CharSequence getValue() {
        // Reads the stored string on every call, falling back to "0" when nothing has been saved.
        return getSharedPreferences().getString(getKey(), "0");
    }

    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
    }

    public void setEntryGroups(CharSequence[] entryGroups) {
        this.mEntryGroups = entryGroups;
    }

    public void setEntryImages(CharSequence[] entryImages) {
        mEntryImages = entryImages;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        mEntryValues = entryValues;
    }

    public void setValue(String value) {
        // Persists first, then calls notifyChanged so bound views refresh with the new value.
        persistString(value);
        notifyChanged();
    }

}
