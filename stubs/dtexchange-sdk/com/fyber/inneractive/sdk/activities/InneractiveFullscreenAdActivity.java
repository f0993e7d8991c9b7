// Stand-in for the DT Exchange SDK (com.fyber:marketplace-sdk): the activity that shows a full-screen ad.
package com.fyber.inneractive.sdk.activities;

import android.app.Activity;

public class InneractiveFullscreenAdActivity extends Activity {
}
