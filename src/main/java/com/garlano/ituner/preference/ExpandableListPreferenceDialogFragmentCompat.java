package com.garlano.ituner.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

/**
 * Dialog of an {@link ExpandableListPreference}: its entries in their groups, all expanded, the
 * stored value checked; a click on an entry stores its value and closes the dialog.
 */
public class ExpandableListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private static final String ARG_PLACEHOLDER_ICON = "placeholderIcon";

    public static ExpandableListPreferenceDialogFragmentCompat newInstance(String key, int placeholderIconResId) {
        ExpandableListPreferenceDialogFragmentCompat fragment = new ExpandableListPreferenceDialogFragmentCompat();
        Bundle bundle = new Bundle(2);
        bundle.putString(ARG_KEY, key);
        bundle.putInt(ARG_PLACEHOLDER_ICON, placeholderIconResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        final ExpandableListPreference preference = (ExpandableListPreference) getPreference();
        ExpandableListPreferenceAdapter adapter = new ExpandableListPreferenceAdapter(requireContext(),
                preference.getEntries(), preference.getEntryValues(), preference.getEntryGroups(),
                preference.getEntryImages(), preference.getValue(),
                requireArguments().getInt(ARG_PLACEHOLDER_ICON));
        ExpandableListView listView = view.findViewById(R.id.lvExp);
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            ExpandableListPreferenceAdapter.Child child =
                    (ExpandableListPreferenceAdapter.Child) adapter.getChild(groupPosition, childPosition);
            String value = child.mEntryValue.toString();
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
            dismiss();
            return true;
        });
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }
}
