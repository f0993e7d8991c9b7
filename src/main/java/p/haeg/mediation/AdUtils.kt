/*
 * Helpers that read AppLovin MAX ad objects and ad JSON. They pull the listener out of a MaxAdView
 * by reflection, pick the waterfall response behind an ad for its credentials or adapter class,
 * build a zone key, and check a version string against a minimum. The methods share no state, and
 * three of them turn exceptions into null or a default.
 */
package p.haeg.mediation

import android.os.Bundle
import android.text.TextUtils
import com.appharbr.sdk.engine.AdSdk
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.ads.MaxAdView
import org.json.JSONObject
import java.util.Locale

object AdUtils {

    /**
     * Goes two reflective steps deep. It reads the field ActivityProvider finds for
     * "MaxAdViewImpl" on the view, then that object's "adListener" field. A non-MaxAdView, a
     * missing impl or any exception gives null.
     */
    fun getAdListener(adView: Any?): Any? {
        return try {
            val maxAdView = adView as? MaxAdView ?: return null
            val f = ActivityProvider.findField(maxAdView.javaClass, "MaxAdViewImpl")
            val impl = ActivityProvider.getFieldValue(maxAdView, f) as? MaxAdViewImpl
            if (impl != null) {
                val f2 = ActivityProvider.findFieldByName(impl.javaClass, "adListener")
                return ActivityProvider.getFieldValue(impl, f2)
            }
            return null
        } catch (e: Exception) {
            null
        }
    }

    fun getWinningCredentials(ad: MaxAd): Bundle? {
        return try {
            val list = ad.waterfall?.networkResponses
            if (list != null) {
                for (info in list) {
                    // The first response matching either test wins, so an earlier AD_LOADED
                    // response beats a later network-name match.
                    if (info.mediatedNetwork.name == ad.networkName || info.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                        return info.credentials
                    }
                }
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }

    fun getZoneKey(jsonAd: JSONObject): String {
        val zoneId = jsonAd.optString("zone_id")
        if (TextUtils.isEmpty(zoneId)) {
            val adSize = jsonAd.optString("ad_size", "")
            val adType = jsonAd.optString("ad_type", "")
            val locale = Locale.US
            // With no zone_id, ad_size "BANNER" and ad_type "Inter" give "banner_inter", and both
            // missing give "_".
            return adSize.lowercase(locale) + '_' + adType.lowercase(locale)
        }
        return zoneId
    }

    fun isSdkVersionSupported(currentVersion: String?): Boolean {
        if (currentVersion == null) return true // Default to true if version is null

        return try {
            // Each dot-separated part is compared numerically with 11.0.5, so "11.0.5" passes. Non-numeric text
            // makes toInt throw, which is logged and treated as supported.
            if (compareVersions(currentVersion, "11.0.5") < 0) {
                false
            } else {
                true
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
            true // Default to true in case of error
        }
    }

    fun getAdapterClassName(ad: MaxAd): String {
        ad.waterfall?.networkResponses?.forEach { responseInfo ->
            val credentials = responseInfo.credentials
            val mediatedNetworkInfo = responseInfo.mediatedNetwork

            if (mediatedNetworkInfo.name == ad.networkName || responseInfo.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                val className =
                    mediatedNetworkInfo.adapterClassName.ifBlank { credentials?.getString("adapter_class") }

                // Uses the network's adapter class name unless it is blank, then the credentials'
                // "adapter_class", then AppLovin's SDK name.
                return className ?: AdSdk.APPLOVIN.getName()
            }
        }
        // Reached when there is no waterfall or no response matches.
        return ad.networkName ?: AdSdk.APPLOVIN.getName()
    }

}
