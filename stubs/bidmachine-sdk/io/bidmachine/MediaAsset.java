// Stand-in for BidMachine's native media asset (io.bidmachine.MediaAsset), not served here: the remote URL the ad-quality SDK reads.
package io.bidmachine;

public interface MediaAsset {
    String getRemoteUrl();
}
