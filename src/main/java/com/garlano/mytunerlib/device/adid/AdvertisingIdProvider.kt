package com.garlano.mytunerlib.device.adid

import android.content.Context
import com.garlano.mytunerlib.model.base.AdvertisingIdInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight

/**
 * The device's advertising id, read from Google Play services, as `TokenCache` asks for it.
 */
class AdvertisingIdProvider(private val context: Context) {
    fun isPlayServicesAvailable(): Boolean =
        GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    // Blocking; null when Play services give no id.
    fun getAdvertisingInfo(): AdvertisingIdInfo? {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        return info.id?.let { AdvertisingIdInfo(it, info.isLimitAdTrackingEnabled) }
    }
}
