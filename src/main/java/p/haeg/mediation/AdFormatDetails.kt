/*
 * Mutes the audio track of a displayed ad. attach passes the ad object to startAudioTrack. Unless
 * muting is disabled, that method starts a poller that searches the view by reflection for an
 * AudioTrack and sets its volume to zero once one is found. The running poller is kept in
 * audioTrackTask so that releaseResources can cancel it. attach ignores its callback and does
 * nothing for a null object.
 */
package p.haeg.mediation

import android.media.AudioTrack
import java.util.concurrent.TimeUnit

open class AdFormatDetails(
    val playerParams: PlayerParams
) : PlayerConfigLoader(playerParams),
    AdObjectHandler {

    var audioTrackTask: PollerRunner<AudioTrack>? = null

    override fun attach(any: Any?, callback: PlayerInfoListener) {
        any?.let { startAudioTrack(it) }
    }

    /**
     * Muting is off when the feature flag forbids it or when the configured audio-track MD value
     * is negative; either case makes startAudioTrack return before any polling starts.
     */
    fun isAudioTrackDisabled(): Boolean {
        return when {
            !PlayerFeatureFlags.isAdMuteAllowed() -> {
                true
            }

            playerConfig.getAudioTrackMD() < 0 -> true
            else -> false
        }
    }

    fun createAudioTrack(view: Any?): AudioTrack? {
        // The AppLovin rewarded JSON type uses a plain instance lookup, while every other
        // reflection id uses the flagged search, which also takes the deep-search setting.
        return if (playerParams.reflectionId == AdViewType.APPLOVIN_REWARDED_JSON_AUDIO_TRACK){
            ReflectionHelper.findInstance(
                playerParams.reflectionId,
                AudioTrack::class.java,
                view,
                playerConfig.getAudioTrackMD()
            )
        }
        else
            ReflectionHelper.findFlagged(
                playerParams.reflectionId,
                AudioTrack::class.java,
                view,
                playerConfig.getAudioTrackMD(),
                playerConfig.getDeepSearch()
            )
    }


    fun <T> onTrackEvent(audioTrek: T) {
        // Intentionally empty
    }

    fun prepareView(view: Any?) {
        when (playerParams.reflectionId) {
            AdViewType.ADCOLONY_BANNER_WEBVIEW -> {

            }
            else -> {

            }
        }
    }

    fun startAudioTrack(view: Any) {
        if (isAudioTrackDisabled()) return
        prepareView(view)
        // The timeout is configured in seconds and converted to milliseconds here, so 10 becomes
        // 10000, while the initial delay and the multiplier are passed unchanged.
        val runner = PollerRunner.startPolling(
            DynamicPoller(
                playerConfig.getAudioTrackInitialDelay(),
                TimeUnit.SECONDS.toMillis(playerConfig.getAudioTrackTimeout()),
                playerConfig.getAudioTrackDelayMultiplayer(),
                playerParams.coroutineScope,
                playerParams.playerExtractorDispatcher,
                playerParams.callbackDispatcher,
                playerParams.sharedPrefKeyForStats,
                playerParams.sharedPrefKeyForStats
            ),
            {
                createAudioTrack(view)
            }, { audioTrack: AudioTrack? ->
                onTrackEvent(audioTrack)
                // The callback accepts a null track, which is skipped, and a failure in setVolume
                // is logged rather than rethrown.
                if (audioTrack != null) {
                    try {
                        audioTrack.setVolume(0f)
                    } catch (e: Throwable) {
                        ErrorLogger.log(e)
                    }
                }
            })

        this.audioTrackTask = runner
    }

    override fun releaseResources() {
        // Clearing the field after cancelling makes a repeated release do nothing.
        this.audioTrackTask?.cancelPolling()
        this.audioTrackTask = null
    }

}
