package p.haeg.mediation

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.appharbr.sdk.engine.lifecycle.AdLifecycleObserver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Watched ads tied to their screens' lifecycle. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdLifecycleRegistryTest {

    @Test
    fun eachWatchedAdIsDetachedWhateverItsPlaceInTheRegistry() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        val ads = List(6) { Any() }
        val observers = ads.map { AdLifecycleObserver(it, lifecycle).also(AdLifecycleRegistry::register) }

        ads.forEach(AdLifecycleRegistry::detachFor)

        assertEquals(List(6) { null }, observers.map { it.getLifecycleReference() })
    }
}
