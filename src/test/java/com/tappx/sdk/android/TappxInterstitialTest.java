package com.tappx.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tappx.ads.RequestManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import tappx.adserver.TappxAdServer;

/**
 * An interstitial's load from the SDK's public face, through its insides to the ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class TappxInterstitialTest {

    @Test
    public void anAdServerWithNoAdEndsInTheNoFillCallback() throws Exception {
        TappxAdServer server = new TappxAdServer(0).start();
        List<TappxAdError> failures = new ArrayList<>();
        List<TappxInterstitial> loaded = new ArrayList<>();
        try {
            System.setProperty(RequestManager2.SERVER_URL_SETTING, server.url());
            TappxInterstitial interstitial = new TappxInterstitial(RuntimeEnvironment.getApplication());
            interstitial.setListener(new TappxInterstitialListener() {
                @Override
                public void onInterstitialLoaded(TappxInterstitial ad) {
                    loaded.add(ad);
                }

                @Override
                public void onInterstitialLoadFailed(TappxInterstitial ad, TappxAdError error) {
                    failures.add(error);
                }

                @Override
                public void onInterstitialShown(TappxInterstitial ad) {
                }

                @Override
                public void onInterstitialClicked(TappxInterstitial ad) {
                }

                @Override
                public void onInterstitialDismissed(TappxInterstitial ad) {
                }
            });
            interstitial.loadAd(new AdRequest());

            long deadline = System.currentTimeMillis() + 10000;
            while (failures.isEmpty() && loaded.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, server.getRequestCount());
            assertTrue(loaded.isEmpty());
            assertEquals(List.of(TappxAdError.NO_FILL), failures);
            assertFalse(interstitial.isReady());
        } finally {
            server.stop();
            System.clearProperty(RequestManager2.SERVER_URL_SETTING);
        }
    }
}
