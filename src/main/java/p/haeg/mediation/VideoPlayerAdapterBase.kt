/*
 * Locates a player object of a requested type inside an ad object and delivers it on
 * playerParams.callbackDispatcher. startPolling runs one lookup in a coroutine, and a failed
 * lookup can hand over to PollerRunner; cancelJob cancels that coroutine and runs the action
 * registered through doOnRelease.
 */
package p.haeg.mediation

import android.app.Activity
import android.view.ViewGroup
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class VideoPlayerAdapterBase(
    val playerParams: PlayerParams
) : PlayerConfigLoader(playerParams) {

    fun <T> onPlayerAttached(player: T?, extract: Class<T>) {}

    private var loadJob: Job? = null

    fun <T> loadFromObject(extract: Class<T>, fromObject: Any?): T? {
        return ReflectionHelper.findFlagged(playerParams.reflectionId, extract, fromObject, playerConfig.md, false)
    }

    private fun <T> isViewGroupTarget(extract: Class<T>, fromObject: Any?): Boolean {
        return ViewGroup::class.java.isAssignableFrom(extract) &&
                (fromObject is Activity || fromObject is ViewGroup)
    }

    /**
     * Undoes what a subclass attached to the player, such as a listener; run by cancelJob, which
     * every subclass calls at release.
     */
    private var releaseAction: (() -> Unit)? = null

    /**
     * Replaces any earlier action, so only the last one registered runs.
     */
    protected fun doOnRelease(action: () -> Unit) {
        releaseAction = action
    }

    fun cancelJob() {
        loadJob?.cancel()
        // Clearing both fields makes a second call do nothing and runs the release action at most
        // once per registration.
        loadJob = null
        releaseAction?.invoke()
        releaseAction = null
    }

    protected fun <T> startPolling(extract: Class<T>, fromObject: Any?, callback: (player: T?) -> Unit) {
        loadJob = with(playerParams) {
            coroutineScope.launch {
                // Checked before and after the lookup so a job cancelled by cancelJob neither
                // searches nor reaches the callback or pollDynamic.
                ensureActive()
                val loadedPlayer: T? = findViewOrFallback(extract, fromObject)
                ensureActive()
                onPlayerAttached(loadedPlayer, extract)
                // callback and pollDynamic return Unit, which is non-null, so callback(null) runs
                // only when no player was found and dynamicPollerParams is null.
                withContext(callbackDispatcher) {
                    // Without a player, fall back to dynamic polling, or report null if polling is not configured
                    loadedPlayer
                        ?.let { callback(it) }
                        ?: dynamicPollerParams?.let {
                            pollDynamic(it, extract, fromObject, callback)
                        }
                        ?: callback(null)
                }
            }
        }
    }

    private fun <T> pollDynamic(
        dynamicPollerParams: DynamicPoller,
        extract: Class<T>,
        fromObject: Any?,
        callback: (player: T?) -> Unit
    ) {
        PollerRunner.startPolling(dynamicPollerParams, { findViewOrFallback(extract, fromObject) }, { callback(it) })
    }

    fun <T> findViewOrFallback(extract: Class<T>, fromObject: Any?): T? {
        // For example, a ViewGroup subclass requested from an Activity is searched by class name
        // among its views, then by reflection; a MediaPlayer class goes straight to reflection.
        return (if (isViewGroupTarget(extract, fromObject)) {
            val view = when (fromObject) {
                is Activity -> ViewFinder.find(fromObject, arrayOf(extract.name))
                is ViewGroup -> ViewFinder.find(fromObject, arrayOf(extract.name))
                else -> null
            }
            view ?: loadFromObject(extract, fromObject)
        } else {
            loadFromObject(extract, fromObject)
        }) as T?
    }
}
