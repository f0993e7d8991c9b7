package com.tappx.ads;

/**
 * The stored answer to the personal-data consent, and who gave it.
 */
public enum ConsentAnswer {
    MISSING_ANSWER,
    GRANTED_USER,
    GRANTED_DEVELOPER,
    DENIED_USER,
    DENIED_DEVELOPER
}
