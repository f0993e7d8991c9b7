package com.tappx.ads;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Gives the device's region code from the telephony network, or from the SIM when no network
 * country is known.
 */
public class IdentifierProvider {

    private final Context context;
    private volatile String regionCode;

    public IdentifierProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the region code ahead of use, so a later getRegionCode needs no telephony call.
     */
    public void prepare() {
        regionCode = readRegionCode();
    }

    public String getRegionCode() {
        String code = regionCode;
        if (code == null) {
            code = readRegionCode();
            regionCode = code;
        }
        return code;
    }

    private String readRegionCode() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            return null;
        }
        String code = telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(code)) {
            code = telephony.getSimCountryIso();
        }
        return TextUtils.isEmpty(code) ? null : code;
    }
}
