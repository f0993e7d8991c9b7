/*
 * Sends one report for a player ad that began unmuted, once both the ad config and the player info
 * are known. fillEventsData registers two handlers, and the event bus supplies player data and
 * params through them. Player data goes to the muter, whose callback always dispatches the
 * duration. Only an UnMuted start begins a combine of the two state flows, which reports on the IO
 * dispatcher. resolveForSession takes part only when the manager is not idle and a muter exists.
 */
package p.haeg.mediation

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

/**
 * A controller class responsible for managing interactions with a player ad network.
 *
 */
internal class PlayerAdController2(
    private val scope: CoroutineScope,
    val eventBus: EventBus,
    private val playerMuter: AdObjectHandler?
) : RewardResult, EventProvider {

    override val eventsData = mutableListOf<EventBusParams<*>>()

    private val paramsFlow = MutableStateFlow<AdConfig?>(null)
    private val playbackInfoFlow = MutableStateFlow<PlayerInfo?>(null)
    private var job: Job? = null

    override fun resolveForSession(): RewardResult? {
        // Returning null leaves this session without reward/player handling.
        if (AppHarbrManager.instance.isIdle()) return null
        playerMuter ?: return null
        return this
    }

    private fun onPlayerDataReady(ad: Any?) {
        playerMuter?.attach(ad, object : PlayerInfoListener {
            override fun onPlayerInfo(playerInfo: PlayerInfo) {
                eventBus.dispatch(AdEvent.ON_PLAYER_DURATION_READY, playerInfo.duration)
                // A Muted start only reports the duration; no collector is started and no request
                // is sent.
                if (playerInfo.initialPlaybackState == PlaybackState.UnMuted) {
                    startCollecting()
                    playbackInfoFlow.value = playerInfo
                }
            }
        })
    }

    private fun startCollecting() {
        // Each UnMuted report replaces any earlier collector, so only one is active and it is
        // cancelled on release.
        job?.cancel()
        // Both flows are StateFlows, so combine fires with their current values at once and again
        // on every change, doing work only when both are non-null.
        job = combine(paramsFlow, playbackInfoFlow) { params, playerInfo ->
            if (params != null && playerInfo != null) {
                val url = playerInfo.videoUrl
                if (url != null && isRemoteUrl(url)) {
                    // A local file path is left out, so only a remote video URL is written into
                    // the report params.
                    params.setVideoUrl(url)
                }
                withContext(Dispatchers.IO) {
                    RequestManager2.getInstance().request(ReportRequest(params))
                    // Cancels the withContext scope after the request returns, so it ends with a
                    // CancellationException that stops the combine collector; each collector sends
                    // at most one report.
                    cancel()
                }
                playerInfo
            } else null
        }.launchIn(scope)
    }

    private fun isRemoteUrl(videoUrl: String): Boolean {
        return Uri.parse(videoUrl)?.scheme?.let { it != "file" } ?: false
    }

    private fun onParamsReady(params: AdConfig) {
        paramsFlow.value = params
    }

    /**
     * Must run before the event bus uses eventsData, since these two entries are the only route by
     * which player data and params reach this controller.
     */
    override fun fillEventsData() {
        eventsData.apply {
            add(EventBusParams(AdEvent.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
            add(EventBusParams(AdEvent.ON_PARAMS_READY, ::onParamsReady))
        }
    }

    override fun releaseResources() {
        job?.cancel()
        job = null
        playerMuter?.releaseResources()
        // Clearing the list unhooks both handlers; fillEventsData has to run again before reuse.
        eventsData.clear()
    }
}
