// Stand-in for Facebook Audience Network's full-screen ad activity (not served here): the ad-quality SDK looks for it by class.
package com.facebook.ads;

public class AudienceNetworkActivity extends android.app.Activity {
}
