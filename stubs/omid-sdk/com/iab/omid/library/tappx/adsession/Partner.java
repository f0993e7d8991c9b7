// Stand-in for the IAB Open Measurement SDK as the Tappx SDK bundles it (com.iab.omid.library.tappx):
// sessions that measure nothing and send nothing.
package com.iab.omid.library.tappx.adsession;

public final class Partner {

    private Partner() {
    }
}
