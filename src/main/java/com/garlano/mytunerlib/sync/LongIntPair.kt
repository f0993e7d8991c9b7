package com.garlano.mytunerlib.sync

/** A synced station item's reminder id ([key]) and the position it had ([count]). */
data class LongIntPair(val key: Long, val count: Int?)
