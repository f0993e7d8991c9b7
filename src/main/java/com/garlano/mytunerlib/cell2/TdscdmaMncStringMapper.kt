/*
 * Returns a TD-SCDMA cell's MNC as the platform string, which keeps leading zeros and may be null;
 * callable only on Android P or later.
 */
package com.garlano.mytunerlib.cell2

import android.os.Build
import android.telephony.CellIdentityTdscdma
import androidx.annotation.RequiresApi

object TdscdmaMncStringMapper : (CellIdentityTdscdma) -> String? {
    @RequiresApi(Build.VERSION_CODES.P)
    override fun invoke(identity: CellIdentityTdscdma): String? = identity.mncString
}
