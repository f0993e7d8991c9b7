package com.garlano.ituner.usecases.volume

import com.garlano.ituner.MyApplication
import com.garlano.ituner.TestMyApplication
import com.garlano.ituner.media.service2.dependencies.crashreporter.CrashReporter
import com.garlano.mytuner.dataprovider.db.objects.AppVolumeChange
import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Volume changes the user makes in quick succession are stored as one change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMyApplication::class)
class UserVolumeChangedUseCaseTest {

    @Test
    fun twoQuickChangesAreSavedAsOne() = runBlocking {
        val session = (RuntimeEnvironment.getApplication() as MyApplication).daoSession
        val useCase = UserVolumeChangedUseCase(object : CrashReporter {
            override fun reportNonFatal(throwable: Throwable) = throw throwable
            override fun setPlayable(playable: Playable?) {}
        })

        // As the playback presenter calls it: each change in a coroutine of its own.
        val first = launch(Dispatchers.Default) { useCase(0.2f) }
        delay(100)
        val second = launch(Dispatchers.Default) { useCase(0.6f) }
        joinAll(first, second)

        assertEquals(listOf(0.2f to 0.6f), AppVolumeChange.getAll(session).map { it.startVolume to it.endVolume })
    }
}
