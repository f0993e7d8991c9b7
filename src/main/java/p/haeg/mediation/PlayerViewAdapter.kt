package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup

class PlayerViewAdapter(playerParams: PlayerParams) : AdFormatDetails(playerParams) {

    override fun attach(any: Any?, callback: PlayerInfoListener) {
        // Only an Activity host is handled; the player view is looked up inside it
        val activity = any as? Activity ?: return

        val playerContainer: ViewGroup =
            ViewFinder.findView(activity, playerConfig.playerViewPackageKeys.toTypedArray()) as? ViewGroup
                ?: return

        // Only the first child is treated as the player view. An empty container gives null, so
        // nothing is attached and the callback is not called.
        val playerView = playerContainer.getChildAt(0)
        playerView?.let { super.attach(it, callback) }
    }
}
