package com.garlano.mytuner.dataprovider.db.objects;

/**
 * One stream address waiting to be tried by the player.
 */
public class URLWrapper {

    private final String mUrl;

    public URLWrapper(String url) {
        mUrl = url;
    }

    public String getSingleURL() {
        return mUrl;
    }
}
