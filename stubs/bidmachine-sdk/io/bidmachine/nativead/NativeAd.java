// Stand-in for BidMachine's native ad (io.bidmachine.nativead.NativeAd), not served here: an unloaded ad with no assets.
package io.bidmachine.nativead;

import io.bidmachine.BidMachineAd;
import io.bidmachine.MediaAsset;

public class NativeAd extends BidMachineAd<NativeAd, Object, Object, Object, Object, Object> {
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public MediaAsset getIcon() {
        return null;
    }

    public MediaAsset getMainImage() {
        return null;
    }

    public boolean hasVideo() {
        return false;
    }
}
