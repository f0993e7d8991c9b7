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

        // A connectivity change while collecting is stored as the tracking task's job result.
        shadowOf(connectivity).getNetworkCallbacks().iterator().next()
                .onAvailable(connectivity.getActiveNetwork());
        java.util.List<JobResultEntry> results = ok.n5.cache().jobResults(ok.CONNECTIVITY_TASK);
        assertEquals(1, results.size());
        assertEquals(ok.CONNECTIVITY_JOB, results.get(0).jobType);
        assertEquals("CONNECTIVITY_STATE_UPDATED", new org.json.JSONObject(results.get(0).data).getString("EVENT"));

        setConsent(app, false);
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
        assertFalse(ok.n5.isCollecting());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void openSignalWrapperStopsTheCollection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ok.n5.a = app;
        WelneVoSdk.initialize(app, "client-key");
        setConsent(app, true);
        assertTrue(ok.n5.isCollecting());

        com.tordato.opensignal.OpenSignalWrapper.Companion.stopDataCollection(app);
        ok.n5.executor.submit(() -> { }).get();
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));
        assertFalse(ok.n5.isCollecting());
    }
}
