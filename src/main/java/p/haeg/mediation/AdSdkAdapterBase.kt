/*
 * Base for per-network adapters that work out the adapter's version once and check it against a
 * supported-version table from AdapterRegistry. The first getVersion call runs the lazy, which
 * calls the subclass's computeVersion and then updateVersionInfo. Until then sdkVersion, adVersion
 * and adapterStatus keep their defaults.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdSdk
import com.google.gson.internal.LinkedTreeMap
import java.util.ArrayList

abstract class AdSdkAdapterBase {

    abstract val sdk: AdSdk

    /**
     * Recomputed on each read: true only when the registry enables this sdk and the subclass also
     * reports itself enabled.
     */
    open val isAvailable: Boolean
        get() = AdapterRegistry.instance.isAdNetworkEnabled(sdk) && isAdapterEnabled()

    var sdkVersion: String = ""
        private set
    var adapterStatus: AdapterStatus = AdapterStatus.VERSION_MISMATCH
        private set

    var adVersion: String = ""
        private set

    abstract fun isAdapterEnabled(): Boolean

    fun updateVersionInfo(currentAdapterVersion: String) {
        AdapterRegistry.instance.getSupportedVersionArray(sdk)?.let {

            // Entries are sorted ascending by ad_ver, a missing ad_ver counting as "0", so first
            // and last hold the lowest and highest adapter versions.
            @Suppress("UNCHECKED_CAST")
            val versions = (RecordTag.m().fromJson(it.toString(), ArrayList::class.java) as ArrayList<LinkedTreeMap<String, String>>)
                .sortedWith(Comparator { first, second ->
                    VersionUtils.compareVersions(first["ad_ver"] ?: "0", second["ad_ver"] ?: "0")
                })

            sdkVersion = "${versions.first()["sdk_ver"]} - ${versions.last()["sdk_ver"]}"

            // Keeps entries whose sdk_ver compares at or below 2.19.3. If none remain, adVersion
            // and adapterStatus keep their previous values.
            val validVersions = versions.filter { s ->
                VersionUtils.compareVersions("2.19.3", s["sdk_ver"] ?: "0") >= 0
            }
            if (validVersions.isNotEmpty()) {
                adVersion = "${validVersions.first()["ad_ver"]} - ${validVersions.last()["ad_ver"]}"
                val isHigherOrEqualMin = VersionUtils.compareVersions(currentAdapterVersion, validVersions.first()["ad_ver"] ?: "0") >= 0
                val isLowerOrEqualMax = VersionUtils.compareVersions(currentAdapterVersion, validVersions.last()["ad_ver"] ?: "0") <= 0
                // Both ends of the range are inclusive.
                adapterStatus =
                    if (isHigherOrEqualMin && isLowerOrEqualMax) AdapterStatus.COMPLETE else AdapterStatus.VERSION_MISMATCH
            }

        }
    }

    abstract fun computeVersion() : String
    val versionLazy: kotlin.Lazy<String> = lazy {
        computeVersion().also { updateVersionInfo(it) }
    }

    fun getVersion(): String = versionLazy.value
}
