// Stand-in for the Moloco SDK (com.moloco.sdk:moloco-sdk): only the type the ad-quality code looks up; it loads no ad.
package com.moloco.sdk.publisher;

public interface FullscreenAd {
}
