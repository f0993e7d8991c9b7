/*
 * Dialog fragment that shows an image list preference's choices as a single list. It reads the
 * entries, stored values, images and current selection from the preference and hands them to
 * ImageListPreferenceAdapter when the dialog is built.
 */
package com.garlano.ituner.preference;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

public class ImageListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    public static ImageListPreferenceDialogFragmentCompat newInstance(String key) {
        ImageListPreferenceDialogFragmentCompat fragment = new ImageListPreferenceDialogFragmentCompat();
        Bundle bundle = new Bundle();
        // The base fragment reads the "key" argument to look up the preference that getPreference
        // returns.
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        ImageListPreference preference = (ImageListPreference) getPreference();

        CharSequence[] entries = preference.getEntries();
        CharSequence[] entryValues = preference.getEntryValues();
        CharSequence[] entryImages = preference.getEntryImages();
        // The selection is read straight from shared preferences, defaulting to "0" when unset.
        CharSequence selectedValue = preference.getSharedPreferences().getString(preference.getKey(), "0");

        ImageListPreferenceAdapter adapter = new ImageListPreferenceAdapter(getContext(), R.layout.customlistpreference_item, selectedValue, entries, entryImages, entryValues);
        // The list is set on the builder with this fragment as its click listener, so clicks reach
        // this fragment.
        builder.setAdapter(adapter, this);

        super.onPrepareDialogBuilder(builder);
    }

}
