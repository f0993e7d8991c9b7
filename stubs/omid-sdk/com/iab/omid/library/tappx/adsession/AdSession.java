// Stand-in for the IAB Open Measurement SDK as the Tappx SDK bundles it (com.iab.omid.library.tappx):
// sessions that measure nothing and send nothing.
package com.iab.omid.library.tappx.adsession;

public abstract class AdSession {

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        return new AdSession() {
        };
    }
}
