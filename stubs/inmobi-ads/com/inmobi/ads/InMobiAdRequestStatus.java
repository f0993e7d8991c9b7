// Stand-in for com.inmobi.monetization:inmobi-ads (not served here): InMobiAdRequestStatus, the
// outcome of an ad request.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
}
