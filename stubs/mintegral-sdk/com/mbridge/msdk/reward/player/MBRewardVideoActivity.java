// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): only the members the ad-quality code calls; it loads no ad.
package com.mbridge.msdk.reward.player;

import android.app.Activity;

public class MBRewardVideoActivity extends Activity {
}
