package com.garlano.mytunerlib.domain

/** The kind of the active network, as `monitor.NetworkMonitor.connectionType()` reports it. */
sealed class ConnectionKind

object CellularConnection : ConnectionKind()

object WifiConnection : ConnectionKind()

object NoConnection : ConnectionKind()
