package com.tappx.ads;

/**
 * A snapshot of the privacy settings, as sent with ad requests.
 */
public final class PrivacyState {

    /** Null while the server has not said whether consent is required. */
    public final Boolean consentRequired;
    public final ConsentAnswer answer;
    public final String gdprConsent;
    public final String consentString;
    public final String usPrivacyString;
    /** Seconds since the epoch, -1 when no answer was saved. */
    public final long answerTimestamp;

    public PrivacyState(Boolean consentRequired, ConsentAnswer answer, String gdprConsent,
                        String consentString, String usPrivacyString, long answerTimestamp) {
        this.consentRequired = consentRequired;
        this.answer = answer;
        this.gdprConsent = gdprConsent;
        this.consentString = consentString;
        this.usPrivacyString = usPrivacyString;
        this.answerTimestamp = answerTimestamp;
    }
}
