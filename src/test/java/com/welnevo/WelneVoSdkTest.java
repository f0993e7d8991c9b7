/*
 * Checks that WelneVoSdk has data collection off after initialize, turns it on when a consent
 * bundle with CONSENT_GIVEN true is delivered, and turns it off again when false is delivered.
 * Exactly one network callback must be registered on ConnectivityManager while collection is on,
 * and none after.
 */
package com.welnevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.welnevo.sdk.domain.WelneVoSdk;

import de.pellatec.truth.x;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelneVoSdkTest {
    /**
     * Builds the bundle, passes it to b.a with u8.SET_CONSENT, and hands it with the app to x.a.
     * It returns only after get() on the task submitted to ok.n5.executor, and the caller's
     * assertions depend on that.
     */
    private static void setConsent(Application app, boolean given) throws Exception {
        Bundle bundle = new Bundle();
        b.a(bundle, u8.SET_CONSENT);
        bundle.putBoolean("CONSENT_GIVEN", given);
        x.a(app, bundle);
        ok.n5.executor.submit(() -> { }).get();
    }

    @Test
    public void initialisedSdkCollectsWhileConsentIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ok.n5.a = app;
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

        WelneVoSdk.initialize(app, "client-key");
        ok.n5.executor.submit(() -> { }).get();
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
        assertFalse(ok.n5.isCollecting());

        setConsent(app, true);
        assertTrue(WelneVoSdk.isDataCollectionEnabled(app));
        assertTrue(ok.n5.isCollecting());
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        setConsent(app, false);
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
        assertFalse(ok.n5.isCollecting());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }
}
