// Stand-in for the Reklamup custom-event adapter for AdMob: key class for request extras; serves nothing.
package com.reklamup.ads.admob;

public class AdmobCustomEventBanner {}
