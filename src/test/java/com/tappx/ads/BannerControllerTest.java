package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A banner's web view: the page's ready and close commands reach the banner's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class BannerControllerTest {

    @Test
    public void thePageReadyIsALoadAndItsCloseAFailure() {
        List<String> events = new ArrayList<>();
        BannerController controller = new BannerController(RuntimeEnvironment.getApplication());
        controller.setListenerRef(new BannerViewAdapter.Listener() {
            @Override public void onLoaded(View view) { events.add("loaded"); }
            @Override public void onLoadFailed() { events.add("failed"); }
            @Override public void onClicked() { events.add("clicked"); }
        });
        WebView banner = (WebView) controller.createView(PlacementType.INLINE, "<html></html>", null);

        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "tappx://ready");
        shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "tappx://close");

        assertEquals(Arrays.asList("loaded", "failed"), events);
    }
}
