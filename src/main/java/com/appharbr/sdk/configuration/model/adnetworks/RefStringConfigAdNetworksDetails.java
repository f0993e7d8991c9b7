package com.appharbr.sdk.configuration.model.adnetworks;

/** Where a string value (a creative id, an ad id) is found in an ad network's objects. */
public class RefStringConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
    private transient String cidRawData;

    public String getCidRawData() {
        return cidRawData;
    }

    public void setCidRawData(String cidRawData) {
        this.cidRawData = cidRawData;
    }
}
