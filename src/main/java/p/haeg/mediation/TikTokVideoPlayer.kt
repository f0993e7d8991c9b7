package p.haeg.mediation

import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoView

/**
 * Handles the setup and configuration for a TikTok video player in the app.
 *
 * This class is responsible for attaching the TikTok video player object and muting it,
 * based on the app's current feature flags.
 *
 * @param playerParams The parameters required for initializing and managing the player.
 */
class TikTokVideoPlayer(
    playerParams: PlayerParams
) : VideoPlayerAdapterBase(playerParams), AdObjectHandler {

    override fun attach(any: Any?, callback: PlayerInfoListener) {
        // When muting is not allowed, no lookup is started.
        if (!PlayerFeatureFlags.isAdMuteAllowed()) return
        // This check runs before ExpressVideoView::class.java is touched, because that reference
        // fails when the class is absent.
        if (!AppUtils.classExists("com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressVideoView")) {
            return
        }
        // A null source starts no lookup. A null result from polling is ignored.
        any?.let {
            startPolling(ExpressVideoView::class.java, it) { videoPlayer ->
                (videoPlayer as ExpressVideoView?)?.setIsQuiet(true)
            }
        }
    }

    override fun releaseResources() {
        cancelJob()
    }
}
