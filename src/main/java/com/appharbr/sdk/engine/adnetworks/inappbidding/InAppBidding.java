package com.appharbr.sdk.engine.adnetworks.inappbidding;

import com.appharbr.sdk.engine.adformat.AdFormat;

/** Hands the SDK the in-app bidding response behind an ad unit, per bidder. */
public interface InAppBidding {
    Object getAmazonObject(AdFormat adFormat, String mediationAdUnitId);

    Object getNimbusObject(AdFormat adFormat, String mediationAdUnitId);

    Object getPrebidObject(AdFormat adFormat, String mediationAdUnitId);
}
