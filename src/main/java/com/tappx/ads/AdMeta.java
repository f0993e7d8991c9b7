package com.tappx.ads;

import java.io.Serializable;

/**
 * What a card knows of its click address: the token in it that a click's macros replace.
 */
public class AdMeta implements Serializable {
    private final String macroToken;

    public AdMeta(String macroToken) {
        this.macroToken = macroToken;
    }

    /**
     * The address with the token replaced by the macros; the address as it is when it holds no
     * token or there are no macros.
     */
    public String applyMacros(String url, String macros) {
        if (url == null || macroToken == null || macros == null) {
            return url;
        }
        return url.replace(macroToken, macros);
    }
}
