/*
 * Holds one ApiException2 in a public final field set at construction.
 */
package com.tappx.ads;

public final class SessionHolder extends AdBase {

    public final ApiException2 session;

    public SessionHolder(final ApiException2 session) {
        super();
        this.session = session;
    }
}
