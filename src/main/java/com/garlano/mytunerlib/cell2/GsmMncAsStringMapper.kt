/*
 * Renders a GSM cell's integer MNC as decimal text, so 01 becomes 1.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityGsm

object GsmMncAsStringMapper : (CellIdentityGsm) -> String {
    override fun invoke(identity: CellIdentityGsm): String = identity.mnc.toString()
}
