// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): keeps the consent status, serves no ad.
package com.mbridge.msdk.system;

import android.content.Context;

public class MBridgeSDKImpl {
    private int consentStatus = -1;

    public void setConsentStatus(Context context, int status) { consentStatus = status; }

    public int getConsentStatus() { return consentStatus; }
}
