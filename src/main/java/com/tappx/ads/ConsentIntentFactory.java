package com.tappx.ads;

import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;

/**
 * The intent that opens the consent prompt with its HTML.
 */
public final class ConsentIntentFactory {

    public static final String EXTRA_HTML = "tappx_consent_html";
    public static final String EXTRA_EXTRA = "tappx_consent_extra";

    private ConsentIntentFactory() {
    }

    public static Intent create(Context context, String html, String extra) {
        Intent intent = new Intent(context, PrivacyConsentActivity.class);
        intent.putExtra(EXTRA_HTML, html);
        intent.putExtra(EXTRA_EXTRA, extra);
        return intent;
    }
}
