package p.haeg.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dynamic poller's schedule: the delay doubles every third poll until the time limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PollerRunnerTest {
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());

    private Object poll(DynamicPoller poller, List<Long> pollTimes, int answerOnPoll) throws Exception {
        long start = System.currentTimeMillis();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        PollerRunner.Companion.startPolling(poller, () -> {
            pollTimes.add(System.currentTimeMillis() - start);
            return pollTimes.size() == answerOnPoll ? "ad" : null;
        }, value -> {
            result.set(value);
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void pollsWithGrowingDelaysUntilTheTimeLimit() throws Exception {
        // 50 ms at first, doubled after polls 3 and 6: polls at 50, 100, 150, 250, 350, 450, 650,
        // 850, 1050; the next would be at 1450, past the 1300 ms limit.
        List<Long> pollTimes = new ArrayList<>();
        Object result = poll(new DynamicPoller(50L, 1300L, 3, scope, null, "test"), pollTimes, -1);

        assertNull(result);
        assertEquals(9, pollTimes.size());
        assertTrue(pollTimes.get(3) - pollTimes.get(2) >= 100);
        assertTrue(pollTimes.get(6) - pollTimes.get(5) >= 200);
    }

    @Test
    public void aStoredDurationBecomesTheNextStartDelay() throws Exception {
        Preferences2.getInstance(RuntimeEnvironment.getApplication());
        // Found on the 4th poll, at about 250 ms; that duration is stored under the key.
        assertEquals("ad", poll(new DynamicPoller(50L, 1300L, 3, scope, "banner", "test"), new ArrayList<>(), 4));

        // The duration is stored after the callback has run.
        for (int i = 0; i < 100 && Preferences2.getInstance().getString("dynamic_poller_durations_banner", null) == null; i++) {
            Thread.sleep(20);
        }

        List<Long> pollTimes = new ArrayList<>();
        assertEquals("ad", poll(new DynamicPoller(50L, 1300L, 3, scope, "banner", "test"), pollTimes, 1));
        assertTrue("first poll at " + pollTimes.get(0), pollTimes.get(0) >= 200);
    }
}
