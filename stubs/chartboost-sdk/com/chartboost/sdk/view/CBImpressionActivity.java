// Stand-in for the Chartboost SDK's full-screen ad activity (com.chartboost.sdk.view.CBImpressionActivity), not served here: the ad-quality SDK finds it by class; it shows no ad.
package com.chartboost.sdk.view;

import android.app.Activity;

public class CBImpressionActivity extends Activity {
}
