// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): an ad spot, with the members the ad-quality SDK reads.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
    Object getAdContent();

    boolean isReady();
}
