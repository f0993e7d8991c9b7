/*
 * Reads a WCDMA cell's MNC text through CellInfoMapper.invokeOnApi28, pairing the identity held at
 * construction with WcdmaMncStringMapper.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityWcdma
import com.garlano.mytunerlib.cell.CellInfoMapper

class WcdmaMncLookup(val cellIdentity: CellIdentityWcdma) : (CellIdentityWcdma) -> String {
    override fun invoke(identity: CellIdentityWcdma): String = CellInfoMapper.invokeOnApi28(cellIdentity, WcdmaMncStringMapper)
}
