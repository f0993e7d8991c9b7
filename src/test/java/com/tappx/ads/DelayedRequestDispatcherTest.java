/*
 * Drives DelayedRequestDispatcher under Robolectric with GetRequest objects whose callbacks append
 * to two lists, and checks three paths. A tracking request goes to a local TappxAdServer, a
 * non-HTTP URL fails before anything is sent, and delayed requests either run or are cancelled as
 * the main looper's clock moves. Only the first path waits in real time; the other two advance
 * nothing but Robolectric's looper.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tappx.adserver.TappxAdServer;

/**
 * The SDK's request queue: tracking requests sent now or after a delay, and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class DelayedRequestDispatcherTest {

    /**
     * Every error callback lands here and every success lands in responses, so each test can count
     * both.
     */
    private final List<ApiException2> errors = new ArrayList<>();
    private final List<Object> responses = new ArrayList<>();

    private GetRequest request(String url) {
        return new GetRequest(url, responses::add, errors::add);
    }

    @Test
    public void trackingRequestAnsweredWithNoAdReportsTrackError() throws Exception {
        TappxAdServer server = new TappxAdServer(0).start();
        try {
            DelayedRequestDispatcher dispatcher = new DelayedRequestDispatcher(RuntimeEnvironment.getApplication());
            dispatcher.send(request(server.url() + "track?event=impression"));

            // Polls for up to 10 s until either list gets an entry. Each round, idle() runs what
            // has been posted to the main looper, and the 20 ms sleep lets real time pass for work
            // done off it.
            long deadline = System.currentTimeMillis() + 10000;
            while (errors.isEmpty() && responses.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, server.getRequestCount());
            assertTrue(responses.isEmpty());
            assertEquals(1, errors.size());
            assertEquals(ApiException2.ErrorType.TRACK_ERROR, errors.get(0).getErrorType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void nonHttpUrlFailsAtOnceWithParseError() {
        // No looper idling follows send, so the parse error must be delivered during the call
        // itself.
        new DelayedRequestDispatcher(RuntimeEnvironment.getApplication()).send(request("market://details"));

        assertEquals(1, errors.size());
        assertEquals(ApiException2.ErrorType.PARSE_ERROR, errors.get(0).getErrorType());
    }

    @Test
    public void scheduledRequestIsSentAfterItsDelayUnlessCancelled() {
        DelayedRequestDispatcher dispatcher = new DelayedRequestDispatcher(RuntimeEnvironment.getApplication());
        GetRequest kept = request("file://kept");
        GetRequest cancelled = request("file://cancelled");
        dispatcher.scheduleRequest(kept, 1000);
        dispatcher.scheduleRequest(cancelled, 1000);

        // At 500 ms of the 1000 ms delay neither request has run, so no error can exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(errors.isEmpty());
        dispatcher.cancelRequest(cancelled);

        // 500 + 600 = 1100 ms passes the 1000 ms delay of both requests, so an error count of one
        // shows that cancelRequest removed the other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only the kept request was sent; its file URL fails as soon as it is.
        assertEquals(1, errors.size());
        assertEquals(ApiException2.ErrorType.PARSE_ERROR, errors.get(0).getErrorType());
    }
}
