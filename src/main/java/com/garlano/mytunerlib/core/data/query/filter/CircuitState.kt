package com.garlano.mytunerlib.core.data.query.filter

/**
 * Whether the service a circuit row counts against was available when the row was written. The
 * circuit table stores [value] in its `computed` column; the DAO reads it back as an index into
 * (UnavailableState, AvailableState).
 */
abstract class CircuitState(@JvmField val value: Int)

/** The service could not be used: rows in this state are not counted against the quota. */
object UnavailableState : CircuitState(0) {
    @JvmField
    val instance: UnavailableState = this
}

/** The service was available: rows in this state count against the usage quota. */
object AvailableState : CircuitState(1) {
    @JvmField
    val instance: AvailableState = this
}
