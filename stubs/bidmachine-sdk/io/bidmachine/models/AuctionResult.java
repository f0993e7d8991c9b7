// Stand-in for BidMachine's auction result (io.bidmachine.models.AuctionResult), not served here: the members the ad-quality SDK reads.
package io.bidmachine.models;

import io.bidmachine.CreativeFormat;

public interface AuctionResult {
    String getCreativeId();

    CreativeFormat getCreativeFormat();
}
