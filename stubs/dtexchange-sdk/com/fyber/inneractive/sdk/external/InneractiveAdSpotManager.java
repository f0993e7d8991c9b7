// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): the spot manager, which holds no spot (no ad is served).
package com.fyber.inneractive.sdk.external;

import java.util.HashMap;
import java.util.Map;

public final class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();
    private final Map<String, InneractiveAdSpot> spots = new HashMap<>();

    private InneractiveAdSpotManager() {}

    public static InneractiveAdSpotManager get() { return INSTANCE; }
}
