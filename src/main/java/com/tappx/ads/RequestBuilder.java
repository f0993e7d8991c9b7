package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;

import java.util.Locale;

/**
 * Builds an ad request for the ad server: the ad unit and format, with the app, locale and the
 * stored consent as targeting.
 */
public final class RequestBuilder {

    private final Context context;

    public RequestBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public AdServerRequest build(String adUnit, AdFormat2 format, String tag, AdRequest request) {
        TargetingInfo targeting = new TargetingInfo();
        targeting.setAppName(context.getPackageName());
        Locale locale = Locale.getDefault();
        targeting.setLanguage(locale.getLanguage());
        targeting.setCountry(locale.getCountry());
        ConsentAnswer answer = new PrivacyPreferences(StorageProvider.getInstance(context).getDatabase()).getConsentAnswer();
        targeting.setConsent(answer == ConsentAnswer.GRANTED_USER || answer == ConsentAnswer.GRANTED_DEVELOPER);
        return new AdServerRequest(adUnit, format, tag, request == null ? null : request.getEndpoint(), targeting);
    }
}
