/*
 * Reads an LTE cell's MNC text through CellInfoMapper.invokeOnApi28, pairing the identity held at
 * construction with LteMncStringMapper.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityLte
import com.garlano.mytunerlib.cell.CellInfoMapper

class LteMncLookup(val cellIdentity: CellIdentityLte) : (CellIdentityLte) -> String {
    override fun invoke(identity: CellIdentityLte): String = CellInfoMapper.invokeOnApi28(cellIdentity, LteMncStringMapper)
}
