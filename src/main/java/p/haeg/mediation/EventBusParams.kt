/*
 * Pairs an event with an optional callback for the event bus.
 */
package p.haeg.mediation

class EventBusParams<T>(
    val event: AdEvent,
    var callback: ((params: T) -> Unit)? = null,
) {
    fun clearCallback() {
        callback = null
    }

    /**
     * Both equality and hash include the callback. After clearCallback, an instance may no longer
     * match where it was stored. A null callback hashes as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventBusParams<*>) return false

        if (event != other.event) return false
        if (callback != other.callback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + callback.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventBusParams(event=$event, callback=$callback)"
    }
}
