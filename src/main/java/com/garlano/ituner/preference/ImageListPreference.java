package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A list preference whose entries show an image each (the default country's flags); the entry
 * arrays are set from code, and ImageListPreferenceDialogFragmentCompat shows them.
 */
public class ImageListPreference extends DialogPreference {

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private CharSequence[] mEntryImages;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence[] getEntries() {
        return mEntries;
    }

    public CharSequence[] getEntryImages() {
        return mEntryImages;
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    public void setEntries(CharSequence[] entries) {
        mEntries = entries;
    }

    public void setEntryImages(CharSequence[] entryImages) {
        mEntryImages = entryImages;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        mEntryValues = entryValues;
    }
}
