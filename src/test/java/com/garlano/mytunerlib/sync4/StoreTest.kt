package com.garlano.mytunerlib.sync4

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import com.garlano.ituner.await
import com.garlano.mytunerlib.telemetry.FetchRequest
import com.garlano.mytunerlib.telemetry.IdleState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreTest {
    /** A process below foreground importance (100) is idle; once the app is, an activity's start moves the state to FetchRequest. */
    @Test
    fun activityStartRefreshesForegroundState() {
        val app = RuntimeEnvironment.getApplication()
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        fun importance(value: Int) = activityManager.setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            importance = value
        }))
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        val store = Store(app)
        assertEquals(IdleState, store.state.value)
        store.onAppAvailable(app)
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        Robolectric.buildActivity(Activity::class.java).create().start()
        await { store.state.value.takeIf { it == FetchRequest } }
    }
}
