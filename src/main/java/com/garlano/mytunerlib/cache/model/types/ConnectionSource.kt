package com.garlano.mytunerlib.cache.model.types

/** The network a location region was sent over; its code is the region's `zoom` field. */
sealed class ConnectionSource(@JvmField val code: Int)

object NoSource : ConnectionSource(0)

object CellularSource : ConnectionSource(1)

object WifiSource : ConnectionSource(2)
