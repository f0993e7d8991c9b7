package com.appharbr.sdk.configuration.model.adnetworks.player;

import java.util.EnumMap;
import java.util.Map;
import p.haeg.mediation.AdDataType;

/**
 * One owner's player configurations, one per payload kind: the server sends them under the
 * keys "vast", "mraid", "json" and "unknown"; setup files them by {@link AdDataType}.
 */
public class RefPlayerConfigAdNetworksDetails {
    private RefPlayerConfigBase vast;
    private RefPlayerConfigBase mraid;
    private RefPlayerConfigBase json;
    private RefPlayerConfigBase unknown;
    private transient Map<AdDataType, RefPlayerConfigBase> byType;

    public void setup() {
        Map<AdDataType, RefPlayerConfigBase> map = new EnumMap<>(AdDataType.class);
        if (vast != null) map.put(AdDataType.VAST, vast);
        if (mraid != null) map.put(AdDataType.MRAID, mraid);
        if (json != null) map.put(AdDataType.JSON, json);
        if (unknown != null) map.put(AdDataType.UNKNOWN, unknown);
        byType = map;
    }

    /** The configuration for this payload kind, else the one for unknown payloads, else null. */
    public RefPlayerConfigBase getPlayerConfig(AdDataType adDataType) {
        if (byType == null) setup();
        RefPlayerConfigBase config = byType.get(adDataType);
        return config != null ? config : byType.get(AdDataType.UNKNOWN);
    }
}
