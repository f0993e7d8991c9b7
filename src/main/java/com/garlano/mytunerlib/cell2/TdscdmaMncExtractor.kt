package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityTdscdma

// Returns the MNC string of a TD-SCDMA cell identity.
object TdscdmaMncExtractor : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as CellIdentityTdscdma).mncString
}
