/*
 * Renders a WCDMA cell's integer MNC as decimal text, so 01 becomes 1.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityWcdma

object WcdmaMncAsStringMapper : (CellIdentityWcdma) -> String {
    override fun invoke(identity: CellIdentityWcdma): String = identity.mnc.toString()
}
