/*
 * Checks that DynamicPollerConfig finds the object named by its format in the given JSON and reads
 * the poller settings from that object's mp_pol entry. When the format is absent, it falls back to
 * a default RefDynamicPollerConfigAdNetworksDetails.
 */
package p.haeg.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The poller settings of a network's format are parsed while the base config is built, and kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicPollerConfigTest {
    @Test
    public void keepsThePollerSettingsOfItsFormat() throws Exception {
        // timeoutMS and initialDelayMS must come back as the longs 900 and 40.
        JSONObject json = new JSONObject("{\"interstitial\":{\"mp_pol\":{\"timeoutMS\":900,\"initialDelayMS\":40}}}");

        DynamicPollerConfig config = new DynamicPollerConfig(json, "interstitial");

        assertNotNull(config.getPollerDetails());
        assertEquals(900L, config.getPollerDetails().getTimeoutMS());
        assertEquals(40L, config.getPollerDetails().getInitialDelayMS());
    }

    @Test
    public void aFormatWithoutPollerSettingsGetsTheDefaults() throws Exception {
        DynamicPollerConfig config = new DynamicPollerConfig(new JSONObject("{\"banner\":{}}"), "interstitial");

        // The JSON has only a banner entry, so interstitial finds nothing. getPollerDetails must
        // still return an object, whose timeout equals that of a freshly built default details
        // instance.
        assertEquals(new com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails().getTimeoutMS(),
                config.getPollerDetails().getTimeoutMS());
    }
}
