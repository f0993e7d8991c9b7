package com.garlano.mytunerlib.cell2

import android.telephony.CellIdentityNr
import com.garlano.mytunerlib.cell.CellInfoMapper
import kotlin.jvm.internal.Lambda

// Reads the MNC of the captured NR cell identity through the API-guarded mapper.
class NrMncLookup(val cellIdentity: CellIdentityNr) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The cast throws for any other type; the captured identity supplies the MNC.
        p1 as CellIdentityNr
        // The lookup result may be null.
        return CellInfoMapper.invokeOnApi29(cellIdentity, NrMncExtractor) as String?
    }
}
