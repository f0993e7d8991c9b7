/*
 * Dialog preference that reads a url attribute from its XML and shows a web-view layout with no
 * title and no negative button.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.garlano.itunerlib.R;

public class WebViewPreference extends DialogPreference {

    /**
     * Exposed through getURL and to subclasses; it is null when the XML gives no url attribute.
     */
    protected String mUrl;

    public WebViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.WebViewPreference);
        mUrl = typedArray.getString(R.styleable.WebViewPreference_url);
        // Recycled right after reading, because TypedArray instances are pooled and must not be
        // used afterward.
        typedArray.recycle();
        setDialogLayoutResource(R.layout.webviewpreference_layout);
        setDialogTitle(null);
        setNegativeButtonText(null);

    }

    public String getURL() {
        return mUrl;
    }
}
