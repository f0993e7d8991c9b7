package com.garlano.mytunerlib.domain

/** The source of data a listener reported on a change (such as the radio's new cell list). */
object CellInfoFilter : ImageRef(2)
