// Stand-in for R8's synthetic com.android.tools.r8.RecordTag, into which the shrinker outlined the
// SDK's shared Gson factory: m() gives a plain Gson instance; and the direct-mediation verifiers'
// filling of an ad's mediator data: m(payload, ...) is AdPayload2.putDataFromMap.
package com.android.tools.r8;

import com.appharbr.sdk.engine.AdSdk;
import com.google.gson.Gson;

import java.util.Map;

import p.haeg.mediation.AdPayload2;
import p.haeg.mediation.MediationParams;

public abstract class RecordTag {
    public static Gson m() {
        return new Gson();
    }

    public static void m(AdPayload2 payload, Map<?, ?> extraData, MediationParams params, String adNetworkUnitId, AdSdk adNetworkSdk) {
        payload.putDataFromMap(extraData, params, adNetworkUnitId, adNetworkSdk);
    }
}
