package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityTdscdma
import com.garlano.mytunerlib.cell.CellInfoMapper
import kotlin.jvm.internal.Lambda

// Reads the MNC of the captured TD-SCDMA cell identity through the API-guarded mapper.
class TdscdmaMncLookup(val cellIdentity: CellIdentityTdscdma) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The cast throws ClassCastException for any other argument type; the MNC comes from the
        // captured identity.
        p1 as CellIdentityTdscdma
        // The result may be null, since it is cast to a nullable String.
        return CellInfoMapper.invokeOnApi28(cellIdentity, TdscdmaMncExtractor) as String?
    }
}
