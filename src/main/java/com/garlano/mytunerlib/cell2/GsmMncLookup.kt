/*
 * Reads a GSM cell's MNC text through CellInfoMapper.invokeOnApi28, pairing the identity held at
 * construction with GsmMncStringMapper.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityGsm
import com.garlano.mytunerlib.cell.CellInfoMapper

class GsmMncLookup(val cellIdentity: CellIdentityGsm) : (CellIdentityGsm) -> String {
    override fun invoke(identity: CellIdentityGsm): String = CellInfoMapper.invokeOnApi28(cellIdentity, GsmMncStringMapper)
}
