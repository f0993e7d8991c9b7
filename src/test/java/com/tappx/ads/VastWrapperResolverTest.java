package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The VAST parser picks, among the supported media files, the one that best fits the screen
 * (320x470 here), and drops an inline ad that names no Error URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class VastWrapperResolverTest {

    private static String vast(String error) {
        return "<VAST version=\"3.0\"><Ad id=\"7\"><InLine>" + error
                + "<Creatives><Creative><Linear skipoffset=\"00:00:05\"><Duration>00:00:20</Duration><MediaFiles>"
                + "<MediaFile type=\"video/x-flv\" width=\"470\" height=\"320\"><![CDATA[http://ads.test/flv]]></MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\"><![CDATA[http://ads.test/big.mp4]]></MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"480\" height=\"320\"><![CDATA[http://ads.test/fit.mp4]]></MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    @Test
    public void theBestFittingSupportedMediaFileIsChosenAndAnAdWithoutErrorUrlIsDropped() {
        Application context = RuntimeEnvironment.getApplication();
        AdSettings2 screen = new BannerAdapter(context);
        VastWrapperResolver resolver = new VastWrapperResolver(context, screen, new MediaFileSelector(context, screen));

        AdResult3 ad = resolver.parseAd(vast("<Error>http://ads.test/error</Error>"), new ArrayList<String>());
        assertEquals("http://ads.test/fit.mp4", ad.getMediaUrl());
        assertEquals(Collections.singletonList("http://ads.test/error"), ad.getTrackers());
        assertEquals(Integer.valueOf(5000), ad.getSkipOffset(20000));

        assertNull(resolver.parseAd(vast(""), new ArrayList<String>()));
    }
}
