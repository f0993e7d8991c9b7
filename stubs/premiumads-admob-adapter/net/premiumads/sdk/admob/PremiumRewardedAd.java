// Stand-in for the PremiumAds custom-event adapter for AdMob: its rewarded ad and the callback it reports to; serves nothing.
package net.premiumads.sdk.admob;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class PremiumRewardedAd {
    public MediationRewardedAdCallback myRewardedAdCallback;
}
