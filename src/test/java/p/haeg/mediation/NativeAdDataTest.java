package p.haeg.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.foundation.entity.CampaignEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

/** The Mintegral data extractor on a stand-in campaign: which id, media type and markup it reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdDataTest {

    /** A video campaign without a creative id (0): the campaign id stands in for it. */
    static class VideoCampaign extends CampaignEx {
        final String nativeVideoTracking = "{\"start\":[]}";

        @Override
        public String getId() {
            return "campaign-7";
        }

        @Override
        public String getAdHtml() {
            return "<html>ad</html>";
        }
    }

    static class ImageCampaign extends CampaignEx {
        @Override
        public long getCreativeId() {
            return 42L;
        }
    }

    @Test
    public void campaignIdStandsInForAMissingCreativeIdAndVideoTrackingMarksVideo() {
        NativeAdData data = new NativeAdData(null, AdSdk.MINTEGRAL, AdFormat.BANNER, ReflectionId.MINTEGRAL_BANNER_OBJECT);

        data.extractData(new WeakReference<>(new VideoCampaign()));
        assertEquals("campaign-7", data.getCreativeId());
        assertEquals(AdMediaType.VIDEO, data.getMediaType());
        assertEquals("<html>ad</html>", data.getMarkup());

        // bound once: another ad is read only after clearData
        data.extractData(new WeakReference<>(new ImageCampaign()));
        assertEquals("campaign-7", data.getCreativeId());
        data.clearData();
        assertNull(data.getData());
        data.extractData(new WeakReference<>(new ImageCampaign()));
        assertEquals("42", data.getCreativeId());
        assertEquals(AdMediaType.UNKNOWN, data.getMediaType());
    }
}
