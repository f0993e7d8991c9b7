// Stand-in for the IAB Open Measurement SDK as the Tappx SDK bundles it (com.iab.omid.library.tappx):
// sessions that measure nothing and send nothing.
package com.iab.omid.library.tappx.adsession;

public final class AdSessionConfiguration {

    private AdSessionConfiguration() {
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        return new AdSessionConfiguration();
    }
}
