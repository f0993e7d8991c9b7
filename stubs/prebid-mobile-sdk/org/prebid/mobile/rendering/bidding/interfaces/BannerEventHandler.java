// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.rendering.bidding.interfaces;

public interface BannerEventHandler {
}
