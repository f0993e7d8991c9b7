package p.haeg.mediation

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder
import org.robolectric.shadows.ShadowApplicationExitInfo
import java.io.ByteArrayInputStream
import java.util.concurrent.atomic.AtomicBoolean

/** The app's recorded ANRs, read at each start of the SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnrTraceExtractorTest {

    @Test
    fun anAnrOfAnEarlierRunIsReportedOnceOverLaterLaunches() {
        val app = RuntimeEnvironment.getApplication()
        Preferences2.getInstance(app)
        val manager = app.getSystemService(ActivityManager::class.java)!!
        val trace = "\"main\" prio=5 tid=1 Blocked\n  at a.B.c(B.java:1)\n  at a.B.d(B.java:2)\n\n\"other\" tid=2\n"
        val anr = ApplicationExitInfoBuilder.newBuilder().setReason(ApplicationExitInfo.REASON_ANR)
            .setTimestamp(1_000L).setPid(42).build()
        shadowOf(manager).addApplicationExitInfo(anr)
        val reports = mutableListOf<String>()

        repeat(3) {
            // Each launch is a new process, which starts with the in-memory flag clear.
            (AnrTraceExtractor::class.java.getDeclaredField("anrReported").apply { isAccessible = true }
                .get(null) as AtomicBoolean).set(false)
            Shadow.extract<ShadowApplicationExitInfo>(anr).setTraceInputStream(ByteArrayInputStream(trace.toByteArray()))
            AnrTraceExtractor.extractFromManager(manager, Dispatchers.Unconfined) { _, tag -> reports += tag }
        }

        assertEquals(listOf("ANR"), reports)
    }
}
