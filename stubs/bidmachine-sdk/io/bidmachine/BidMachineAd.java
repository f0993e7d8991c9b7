// Stand-in for BidMachine's ad base (io.bidmachine.BidMachineAd), not served here: an ad with no auction result (no ad is loaded).
package io.bidmachine;

import io.bidmachine.models.AuctionResult;

public abstract class BidMachineAd<SelfType, AdRequestType, AdObjectType, AdObjectParamsType, UnifiedAdRequestParamsType, AdListenerType> {
    public AuctionResult getAuctionResult() {
        return null;
    }
}
