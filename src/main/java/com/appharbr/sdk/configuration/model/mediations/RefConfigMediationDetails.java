package com.appharbr.sdk.configuration.model.mediations;

/**
 * How deep the SDK searches a mediation's objects, as the configuration server sends it per
 * mediation (parsed by Gson, so field names are the server's keys).
 */
public class RefConfigMediationDetails {
    protected Integer md = 10;

    public Integer getMd() {
        return md;
    }
}
