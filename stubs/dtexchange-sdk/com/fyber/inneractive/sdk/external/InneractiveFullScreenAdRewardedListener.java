// Stand-in for the DT Exchange (Fyber Marketplace) SDK (com.fyber:marketplace-sdk): only the members the ad-quality code calls; it loads no ad.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullScreenAdRewardedListener {
}
