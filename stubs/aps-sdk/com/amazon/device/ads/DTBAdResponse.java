// Stand-in for Amazon Publisher Services' bid response (com.amazon.device.ads.DTBAdResponse), not served here: the bid and creative ids the ad-quality SDK reads; it bids on nothing.
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdResponse {
    private String bidId;
    private String crid;

    public String getBidId() {
        return bidId;
    }

    public String getCrid() {
        return crid;
    }

    /** The bid's rendering parameters (its "bid_identifier"); none here. */
    public Bundle getRenderingBundle() {
        return new Bundle();
    }
}
