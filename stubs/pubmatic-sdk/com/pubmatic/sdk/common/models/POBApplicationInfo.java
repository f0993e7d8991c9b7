// Stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk:openwrap): keeps the app info, bids on nothing.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL url) { storeURL = url; }

    public URL getStoreURL() { return storeURL; }
}
