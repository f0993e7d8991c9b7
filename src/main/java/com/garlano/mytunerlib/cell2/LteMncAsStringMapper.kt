/*
 * Renders an LTE cell's integer MNC as decimal text, so 01 becomes 1.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityLte

object LteMncAsStringMapper : (CellIdentityLte) -> String {
    override fun invoke(identity: CellIdentityLte): String = identity.mnc.toString()
}
