package p.haeg.mediation

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An ad report's tag and HTML enriched before it is sent: local file addresses get the SDK's scheme. */
class AdEventSinkTest {

    @Test
    fun fileUrlsInTheReportGetTheSdkScheme() {
        val report = AdConfig("impression-1", null)
        report.tag = "<script src=\"file:///android_asset/mraid.js\"></script>"
        report.html = "<img src=\"https://ads.example/i.png\">"
        val done = CountDownLatch(1)
        AdEventSink().enrichData(report) { done.countDown() }

        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("<script src=\"mobile-sdk-file://android_asset/mraid.js\"></script>", report.tag)
        assertEquals("<img src=\"https://ads.example/i.png\">", report.html)
    }

    @Test
    fun aReportAfterOneWithNothingToRewriteIsStillEnriched() {
        val sink = AdEventSink()
        val first = CountDownLatch(1)
        sink.enrichData(AdConfig("impression-1", null)) { first.countDown() }
        assertTrue(first.await(5, TimeUnit.SECONDS))

        val report = AdConfig("impression-2", null)
        report.tag = "<script src=\"file:///android_asset/mraid.js\"></script>"
        val second = CountDownLatch(1)
        sink.enrichData(report) { second.countDown() }

        assertTrue(second.await(5, TimeUnit.SECONDS))
        assertEquals("<script src=\"mobile-sdk-file://android_asset/mraid.js\"></script>", report.tag)
    }
}
