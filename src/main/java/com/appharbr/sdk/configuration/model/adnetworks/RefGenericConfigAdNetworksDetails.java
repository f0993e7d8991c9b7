package com.appharbr.sdk.configuration.model.adnetworks;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * How deep and how wide the SDK may search an ad network's objects for what it checks, as the
 * configuration server sends it per network and format (parsed by Gson, so field names are the
 * server's keys).
 */
public class RefGenericConfigAdNetworksDetails {
    /** Maximum depth of the object search. */
    protected int md = 10;
    /** Maximum depth inside JSON found on the way. */
    protected int jsonMD = 5;
    /** Maximum depth of the search inside a VAST ad's objects; md when the server gives none. */
    protected Integer vastMD;
    /** Maximum length or count of values taken. */
    protected int ml = 2000;
    /** Extra search depth for an ad served through a mediation, per network id. */
    protected Map<String, Integer> mmd;
    protected String key;
    protected String reg;
    protected String me;
    protected List<String> keys;
    protected String value;
    protected int retryCount = 3;
    protected int timeoutMillis = 5000;

    public int getMd() {
        return md;
    }

    /** The search depth for an ad of this network and format: md plus any mediation extra. */
    public int getActualMd(AdSdk adSdk, AdFormat adFormat) {
        if (adSdk != null && mmd != null) {
            Integer extra = mmd.get(String.valueOf(adSdk.getId()));
            if (extra != null) return md + extra;
        }
        return md;
    }

    public int getJsonMD() {
        return jsonMD;
    }

    public Integer getVastMD() {
        return vastMD != null ? vastMD : md;
    }

    public int getMl() {
        return ml;
    }

    public String getKey() {
        return key;
    }

    public String getReg() {
        return reg;
    }

    public String getMe() {
        return me;
    }

    public List<String> getKeys() {
        return keys != null ? keys : Collections.emptyList();
    }

    public String getValue() {
        return value;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
