package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support entry: a web view preference (its url is the help page) whose dialog,
 * {@link SupportPreferenceDialogFragmentCompat}, adds the button that writes to support.
 */
public class SupportPreference extends WebViewPreference {

    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
