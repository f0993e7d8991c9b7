// Stand-in for the FairBid SDK (com.fyber:fairbid-sdk): the impression data a shown ad reports.
package com.fyber.fairbid.ads;

public interface ImpressionData {
}
