package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediated AdMob units (AdData2) through the SDK's loaders, on the Play Services Ads stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class MediatedAdLoadersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<AdErrorCode> failures = new ArrayList<>();

    @Test
    public void anInterstitialUnitWithoutFillEndsTheWaterfallInNoFill() {
        AdLoader4 loader = AdLoaderProvider.getInstance(activity).getAdLoader();
        loader.setListener(new AdLoader4.AdLoaderListener() {
            public void onAdLoaded(AdResponseData response, AdPresenter presenter) { }
            public void onAdFailed(AdErrorCode error) { failures.add(error); }
            public void onAdClicked(AdResponseData response) { }
            public void onAdDismissed(AdResponseData response) { }
        });
        ((BaseController) loader).load(activity, new AdData2("admob-interstitial", 0, 0, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(AdErrorCode.NO_FILL), failures);
    }

    @Test
    public void aBannerUnitWithoutFillReachesTheViewLoadersListener() {
        NativeViewLoader loader = new NativeViewLoader(List.of(new BannerAdapter2.Factory(new AdContext(activity))));
        loader.setListener(new ViewAdLoader.Listener() {
            public void onLoaded(AdResponseData source, View view) { }
            public void onImpression(AdResponseData source) { }
            public void onClicked(AdResponseData source) { }
            public void onClosed(AdResponseData source) { }
            public void onFailed(AdErrorCode error) { failures.add(error); }
        });
        loader.load(activity, new AdData2("admob-banner", 320, 50, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(AdErrorCode.NO_FILL), failures);
    }
}
