// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.List;

/** Which adapter served an ad and how every adapter in the waterfall answered. */
public final class ResponseInfo {
    private final String mediationAdapterClassName;
    private final List<AdapterResponseInfo> adapterResponses;

    public ResponseInfo(String mediationAdapterClassName, List<AdapterResponseInfo> adapterResponses) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.adapterResponses = adapterResponses == null ? Collections.emptyList() : adapterResponses;
    }

    public String getMediationAdapterClassName() { return mediationAdapterClassName; }

    public List<AdapterResponseInfo> getAdapterResponses() { return adapterResponses; }
}
