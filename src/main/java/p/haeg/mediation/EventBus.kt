/*
 * Delivers ad events to callbacks registered per AdEvent, running each callback in its own
 * coroutine on the given scope. Registration takes callbacks from EventBusParams, and
 * unregistering also clears the params' callback. dispatch tracks each launched job under its
 * event until it completes, and awaitEvents joins the jobs tracked at call time before running its
 * callback.
 */
package p.haeg.mediation

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class EventBus(private val scope: CoroutineScope) {
    private val listeners = ConcurrentHashMap<AdEvent, MutableList<(Any?) -> Unit>>()
    private val jobs = ConcurrentHashMap<AdEvent, MutableList<Job>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> addListener(event: AdEvent, callback: (T) -> Unit) {
        val list = listeners.getOrPut(event) { mutableListOf() }
        // The unchecked cast lets listeners of any payload type share one list, so a payload of
        // the wrong type fails only when that listener runs.
        list.add(callback as (Any?) -> Unit)
    }

    @Synchronized
    fun <T> removeListener(event: AdEvent, callback: ((T) -> Unit)?) {
        listeners[event]?.remove(callback)
    }

    fun unregister(data: EventBusParams<*>?) {
        data ?: return
        removeListener(data.event, data.callback)
        data.clearCallback()
    }

    fun unregisterAll(data: List<EventBusParams<*>>) {
        data.forEach { item ->
            item.run {
                removeListener(event, callback)
                clearCallback()
            }
        }
    }

    fun register(data: EventBusParams<*>?) {
        data ?: return
        // Params with a null callback are skipped.
        data.callback?.let { callback -> addListener(data.event, callback) }
    }


    fun registerAll(data: List<EventBusParams<*>>) {
        data.forEach { item ->
            item.callback?.let { callback -> addListener(item.event, callback) }
        }
    }

    @Synchronized
    fun dispatch(event: AdEvent, data: Any?) {
        dispatchWithCallback(event, data) {}
    }

    @Synchronized
    fun dispatchWithCallback(event: AdEvent, data: Any?, callback: () -> Unit) {
        val eventJobs = jobs.getOrPut(event) { mutableListOf() }
        // With no listener list or an empty one, the callback runs at once on the caller's thread.
        listeners[event]?.takeIf { it.isNotEmpty() }?.let { eventListeners ->
            eventListeners.forEach { listener ->
                scope.launch {
                    ensureActive()
                    listener(data)
                }.apply {
                    // This fires once per listener job, including on cancellation or failure, so
                    // three listeners give three callback calls.
                    invokeOnCompletion {
                        callback()
                        // Removal from a plain list happens on completion threads, so it takes
                        // the bus lock.
                        synchronized(this@EventBus) { eventJobs.remove(this) }
                    }
                }.also {
                    eventJobs.add(it)
                }
            }
        } ?: callback()
    }

    fun awaitEvents(events: Array<AdEvent>, callback: () -> Unit) {
        if (events.isEmpty()) {
            callback()
            return
        }

        val awaitedJobs = mutableListOf<Job>().apply {
            events.forEach { event ->
                jobs[event]?.let {
                    // The copy is taken under the bus lock because completing jobs remove
                    // themselves from the same list; jobs launched after this copy are not
                    // awaited.
                    synchronized(this@EventBus) { this.addAll(it) }
                }
            }
        }

        if (awaitedJobs.isEmpty()) {
            callback()
        } else {
            scope.launch {
                ensureActive()
                awaitedJobs.joinAll()
            }.apply {
                invokeOnCompletion {
                    callback()
                }
            }
        }

    }

    fun clear() {
        listeners.clear()
    }
}
