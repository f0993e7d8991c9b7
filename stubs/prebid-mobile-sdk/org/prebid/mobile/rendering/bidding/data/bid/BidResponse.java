// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.rendering.bidding.data.bid;

import org.prebid.mobile.configuration.AdUnitConfiguration;

public class BidResponse {
    private final Bid winningBid;
    private final AdUnitConfiguration adUnitConfiguration;

    public BidResponse(Bid winningBid, AdUnitConfiguration adUnitConfiguration) {
        this.winningBid = winningBid;
        this.adUnitConfiguration = adUnitConfiguration;
    }

    public Bid getWinningBid() {
        return winningBid;
    }

    public AdUnitConfiguration getAdUnitConfiguration() {
        return adUnitConfiguration;
    }
}
