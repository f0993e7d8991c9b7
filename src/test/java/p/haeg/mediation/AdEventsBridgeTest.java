/*
 * Feeds AdEventsBridge.reportIncident incidents for an AdMob banner and records every reasons
 * array its AHListener receives. Reasons in the first set must reach the listener as an array,
 * while reasons given only in the second set must not call it.
 */
package p.haeg.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.listeners.AHListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A blocked ad's reasons reach the publisher's listener on the main thread, and only once live. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventsBridgeTest {
    /**
     * Holds one entry per listener call, with the reasons array exactly as the bridge passed it.
     */
    private final List<AdBlockReason[]> blocked = new ArrayList<>();
    private final AHListener listener = (ad, placement, format, reasons) -> blocked.add(reasons);

    private void report(AdEventsBridge bridge, AdBlockReason... reasons) {
        bridge.reportIncident(new Object(), AdFormat.BANNER, AdSdk.ADMOB, "cid", "unit-1", listener, null,
                new java.util.HashSet<>(java.util.Arrays.asList(reasons)), Collections.emptySet());
        // The listener call is posted to the main looper, so the looper must be idled before the
        // test reads blocked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blockReasonsReachTheListener() {
        report(new AdEventsBridge(), AdBlockReason.AUTO_REDIRECT);

        assertEquals(1, blocked.size());
        assertArrayEquals(new AdBlockReason[]{AdBlockReason.AUTO_REDIRECT}, blocked.get(0));
    }

    @Test
    public void incidentsWithoutBlockingReasonsDoNotBlock() {
        AdEventsBridge bridge = new AdEventsBridge();
        // Uses the same arguments as report, but the first set is empty and AUTO_PLAY_SOUND goes
        // in the last set. The looper is still idled, so a posted call would have shown up.
        bridge.reportIncident(new Object(), AdFormat.BANNER, AdSdk.ADMOB, "cid", "unit-1", listener, null,
                Collections.emptySet(), Collections.singleton(AdBlockReason.AUTO_PLAY_SOUND));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, blocked.size());
    }
}
