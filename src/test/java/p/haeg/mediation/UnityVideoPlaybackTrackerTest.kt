package p.haeg.mediation

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.unity3d.services.ads.video.VideoPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Unity player tracker on a stand-in Unity ad activity: it mutes the ad's video player only
 * when both the publisher's configuration and the block list's "mute" feature allow it, and
 * reports the state it found.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnityVideoPlaybackTrackerTest {

    @Before
    fun setUp() {
        Preferences2.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AppHarbrManager.sdkConfiguration = null
        AppConfigHolder.instance.blacklistConfig.storeDecodedData("{}")
    }

    private fun adActivity(): Pair<Activity, VideoPlayerView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val player = VideoPlayerView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(FrameLayout(activity).apply { addView(player) }) })
        return activity to player
    }

    private fun tracker() = UnityVideoPlaybackTracker(
        PlayerParams(AdSdk.UNITY, AdFormat.INTERSTITIAL, AdDataType.MRAID, CoroutineScope(Dispatchers.Unconfined), ReflectionId.UNCACHEABLE)
    )

    @Test
    fun mutesTheAdPlayerWhenAllowedAndReportsTheStateItFound() {
        AppHarbrManager.sdkConfiguration = AHSdkConfiguration.Builder("YOUR_APPHARBR_API_KEY").withMuteAd(true).build()
        AppConfigHolder.instance.blacklistConfig.storeDecodedData("""{"sdk_settings":{"ff":{"mute":{"e":true}}}}""")
        val (activity, player) = adActivity()
        val infos = mutableListOf<PlayerInfo>()

        tracker().attach(activity) { infos.add(it) }
        assertEquals(0f, player.volume)
        tracker().attach(activity) { infos.add(it) }

        assertEquals(listOf(PlaybackState.UnMuted, PlaybackState.Muted), infos.map { it.initialPlaybackState })
        assertTrue(infos.all { it.wasAbleToMute })
    }

    @Test
    fun leavesThePlayerAloneWhenTheBlockListDoesNotTurnMutingOn() {
        AppHarbrManager.sdkConfiguration = AHSdkConfiguration.Builder("YOUR_APPHARBR_API_KEY").withMuteAd(true).build()
        val (activity, player) = adActivity()
        val infos = mutableListOf<PlayerInfo>()

        tracker().attach(activity) { infos.add(it) }

        assertEquals(1f, player.volume)
        assertTrue(infos.isEmpty())
    }
}
