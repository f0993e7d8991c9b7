package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tappx.sdk.android.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import tappx.adserver.TappxAdServer;

/**
 * The SDK's ad loader when the ad server can't be reached (the no-ad answer is tested from the
 * public TappxInterstitial).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class AdLoader3Test {

    private final List<AdErrorCode> errors = new ArrayList<>();
    private final List<AdResponse> loaded = new ArrayList<>();

    @After
    public void clearSetting() {
        System.clearProperty(RequestManager2.SERVER_URL_SETTING);
    }

    private AdLoader3 loader() {
        Context context = RuntimeEnvironment.getApplication();
        AdLoader3 loader = new AdLoader3(StorageProvider.getInstance(context).getRequestManager(),
                new RequestCache(), new RequestBuilder(context), new Scheduler3(context));
        loader.setListener(new LoaderListener() {
            @Override
            public void onSuccess(AdResponse response) {
                loaded.add(response);
            }

            @Override
            public void onError(AdErrorCode errorCode) {
                errors.add(errorCode);
            }
        });
        return loader;
    }

    private void awaitOutcome() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (errors.isEmpty() && loaded.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anAdServerThatCannotBeReachedEndsInNetworkError() throws Exception {
        TappxAdServer server = new TappxAdServer(0).start();
        String url = server.url();
        server.stop();
        System.setProperty(RequestManager2.SERVER_URL_SETTING, url);
        loader().load("unit", "tag", AdFormat2.BANNER, new AdRequest());
        awaitOutcome();

        assertTrue(loaded.isEmpty());
        assertEquals(List.of(AdErrorCode.NETWORK_ERROR), errors);
    }
}
