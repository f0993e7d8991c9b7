// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk): registers slots, bids on nothing.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    ADMOB, GOOGLE_AD_MANAGER, OTHER
}
