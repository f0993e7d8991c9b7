// Stand-in for Google Mobile Ads' custom-event adapter (com.google.android.gms.ads.mediation.customevent.CustomEventAdapter): the ad-quality SDK finds it by class inside an AdMob banner.
package com.google.android.gms.ads.mediation.customevent;

public final class CustomEventAdapter {
}
