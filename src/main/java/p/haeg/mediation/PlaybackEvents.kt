package p.haeg.mediation

/** A feature that listens on the ad's event bus: `fillEventsData` fills `eventsData`, which `AdAdapterModel` registers and removes. */
internal interface PlaybackEvents {
    val eventsData: MutableList<EventBusParams<*>>

    fun fillEventsData()
}

internal typealias EventsDataHolder = PlaybackEvents
internal typealias EventProvider = PlaybackEvents
