package com.garlano.mytunerlib.domain

/**
 * The kind of the active network, as `monitor.NetworkMonitor.connectionType()` reports it; a
 * [BreachReport] (the records keep it in their report column), ids as `cache.model.types.ConnectionSource`'s codes.
 */
sealed class ConnectionKind(id: Int) : BreachReport(id)

object CellularConnection : ConnectionKind(1)

object WifiConnection : ConnectionKind(2)

object NoConnection : ConnectionKind(0)
