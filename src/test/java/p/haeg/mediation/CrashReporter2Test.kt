package p.haeg.mediation

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The crash reporter's dedupe: a stack already reported under a key within a day is not sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReporter2Test {

    @Test
    fun theSameErrorUnderTheSameKeyIsReportedOnce() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
        val error = Exception(IllegalStateException("boom"))

        assertTrue(CrashReporter2.INSTANCE.shouldReport(error, "saved_exception"))
        assertFalse(CrashReporter2.INSTANCE.shouldReport(error, "saved_exception"))
    }
}
