// Stand-in for Google Mobile Ads' AdActivity (com.google.android.gms:play-services-ads), the screen
// that shows full-screen ads; no ad is ever shown, so it only finishes.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;

public final class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
