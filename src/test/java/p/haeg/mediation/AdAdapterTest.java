package p.haeg.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.garlano.ituner.TestMyApplicationKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlinx.coroutines.CoroutineScope;

/**
 * A verifier (AdAdapter) on a stand-in banner: the block list the configuration service serves for
 * the key names "blocked.example" with reason 1, so an ad whose page loads a URL there is blocked
 * by the verifier's session, and AdTask hands the reason to the publisher's AHListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdAdapterTest {

    /** The ad network's ad as the verifier sees it (stand-in: only what the verdict path reads). */
    private final AdCallback standInAd = new AdCallback() {
        public void onAdLoaded(Object adObject) {}
        public boolean isActive() { return true; }
        public boolean attachConfig(AdConfig adUnit) { return false; }
        public void reset() {}
        public String getLabel() { return null; }
        public AdDataHolder getDataHolder() { return null; }
        public String getDescription() { return null; }
        public void prepare() {}
        public void releaseResources() {}
        public String extractData(Object value) { return "creative-7"; }
        public String getAdUnitId() { return "unit-1"; }
        public AdSdk getMediationSdk() { return AdSdk.NONE; }
        public AdSdk getAdNetworkSdk() { return AdSdk.ADMOB; }
        public ViewGroup getAdView() { return null; }
        public String getTitle() { return null; }
        public void setActivity(Activity activity) {}
        public String getCreativeId() { return "creative-7"; }
        public AdMediaType getAdType() { return AdMediaType.UNKNOWN; }
        public AdSize2 getAdSize() { return null; }
    };

    @Test
    public void aBlockedAdsReasonReachesThePublishersListener() throws Exception {
        Preferences2.getInstance(RuntimeEnvironment.getApplication());
        AppConfigHolder.INSTANCE.getBlacklistConfig().storeDecodedData(new String(Files.readAllBytes(
                Paths.get("stubs/appharbr-config-server/data/cdn/YOUR_APPHARBR_API_KEY/config.json"))));
        List<AdBlockReason[]> heard = new ArrayList<>();
        AHListener publisher = (ad, placement, format, reasons) -> heard.add(reasons);

        Object banner = new Object();
        CoroutineScope scope = AdScopes.INSTANCE.getIoScope();
        AdSession session = new AdSession(new AdEventsBridge(), new AdPayload2(AdSdk.ADMOB, banner, AdFormat.BANNER, "unit-1"),
                banner, new EventBus(scope), publisher, null, null);
        AdAdapterModel features = new AdAdapterModel(new FeaturesParams(session.getEventBus(), scope, AdSdk.ADMOB,
                Collections.emptyList(), AdFormat.BANNER, AdSdk.NONE, "unit-1", null));
        AdAdapter verifier = new AdAdapter(session, features, false) {
            @Override
            public void bindAd(Object ad, AdPayload2 adPayload) {
                adObject = standInAd;
            }
        };
        verifier.loadAd(banner, session.getMediatorData(), null, null);

        WebView page = new WebView(RuntimeEnvironment.getApplication());
        assertTrue(verifier.hasBlockedContentInWebView(new WeakReference<>(page),
                Collections.singleton("https://cdn.blocked.example/landing?id=7")));
        // Before the reason goes out, the verifier's tracker reads the page (location, tag, HTML)
        // for the block report: the page answers each script it is asked.
        Set<ValueCallback<String>> answered = new HashSet<>();
        AdBlockReason[] reasons = TestMyApplicationKt.await(10, () -> {
            ValueCallback<String> pending = shadowOf(page).getLastEvaluatedJavascriptCallback();
            if (pending != null && answered.add(pending)) {
                pending.onReceiveValue(shadowOf(page).getLastEvaluatedJavascript().contains("location")
                        ? "https://ads.example/creative.html" : "{}");
            }
            return heard.isEmpty() ? null : heard.get(0);
        });

        assertArrayEquals(new AdBlockReason[]{AdBlockReason.MALICIOUS_REDIRECT}, reasons);
        assertEquals(AdStateResult.BLOCKED, verifier.getAdResult().getAdStateResult());
        java.lang.ref.Reference.reachabilityFence(page);
    }
}
