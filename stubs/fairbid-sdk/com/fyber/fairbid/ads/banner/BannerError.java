// Stand-in for the FairBid SDK (com.fyber:fairbid-sdk): a banner's load or show error.
package com.fyber.fairbid.ads.banner;

public class BannerError {
}
