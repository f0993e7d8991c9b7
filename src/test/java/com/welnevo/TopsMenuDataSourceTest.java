package com.welnevo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.tordato.topsmenu.data.TopsMenuResource$sdk$2;
import com.welnevo.sdk.domain.WelneVoSdk;

import de.pellatec.truth.x;

import kotlin.LazyKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopsMenuDataSourceTest {
    @Test
    public void switchingOffStopsCollectionAndSwitchingOnGivesNoConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ok.n5.a = app;
        aq source = new aq();
        source.a_5 = app;
        source.b = LazyKt.lazy(TopsMenuResource$sdk$2.INSTANCE);

        WelneVoSdk.initialize(app, "client-key");
        Bundle consent = new Bundle();
        b.a(consent, u8.SET_CONSENT);
        consent.putBoolean("CONSENT_GIVEN", true);
        x.a(app, consent);
        ok.n5.executor.submit(() -> { }).get();
        assertTrue(ok.n5.isCollecting());

        source.updateSdkState(false);
        ok.n5.executor.submit(() -> { }).get();
        assertFalse(ok.n5.isCollecting());
        assertFalse(WelneVoSdk.isDataCollectionEnabled(app));

        source.updateSdkState(true);
        ok.n5.executor.submit(() -> { }).get();
        assertFalse(ok.n5.isCollecting());
    }
}
