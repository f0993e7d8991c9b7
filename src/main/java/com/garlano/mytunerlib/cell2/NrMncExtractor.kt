package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityNr
import kotlin.jvm.internal.Lambda

// Returns the MNC string of an NR cell identity.
object NrMncExtractor : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Throws ClassCastException for any other type, and the MNC string itself may be null.
     */
    override fun invoke(p1: Any?): Any? = (p1 as CellIdentityNr).getMncString()
}
