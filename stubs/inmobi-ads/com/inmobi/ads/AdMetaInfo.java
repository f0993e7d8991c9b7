// Stand-in for com.inmobi.monetization:inmobi-ads (not served here): AdMetaInfo, the details of a
// loaded ad.
package com.inmobi.ads;

public final class AdMetaInfo {
}
