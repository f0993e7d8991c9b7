package com.tappx.ads;

import com.iab.omid.library.tappx.adsession.Partner;

/**
 * Gives the SDK's Open Measurement partner to the sessions it opens.
 */
public class ContextProvider {

    private final Partner partner;

    public ContextProvider(Partner partner) {
        this.partner = partner;
    }

    public Partner getContext() {
        return partner;
    }
}
