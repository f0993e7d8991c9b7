// Stand-in for the Nimbus SDK (com.adsbynimbus.android): only the members the ad-quality code reads; it runs no auction.
package com.adsbynimbus.request;

import com.adsbynimbus.openrtb.response.BidResponse;

public class NimbusResponse {
    private final BidResponse bid;

    public NimbusResponse(BidResponse bid) {
        this.bid = bid;
    }

    /** The winning bid of the auction. */
    public BidResponse getBid() {
        return bid;
    }
}
