// Stand-in for AppLovin SDK's com.applovin.adview.AppLovinFullscreenActivity (the activity that
// shows AppLovin full-screen ads); the ad-quality SDK only checks an activity's type against it.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
}
