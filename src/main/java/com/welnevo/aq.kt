package com.welnevo

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welnevo.sdk.domain.WelneVoSdk

/**
 * The data source behind the app's data-collection choice (the tops menu): it switches the network
 * SDK on or off as the remote flag says. Switching on gives no consent: collection runs only while
 * the SDK holds the user's consent and its client key.
 */
class aq {
    /** The application the SDK runs in. */
    lateinit var a_5: Application

    /** The SDK, built on first use. */
    lateinit var b: Lazy<WelneVoSdk>

    fun remoteShouldInitSdk(): Boolean? = Companion.remoteShouldInitSdk()

    fun updateSdkState(enabled: Boolean) {
        val sdk = b.value
        if (!sdk.a) {
            mv.a(WelneVoSdk::class.java.simpleName, "Not updating the SDK state. This Android API is too low to run SDK.")
            return
        }
        val sdkInstance = ok.n5
        if (sdkInstance.a == null) {
            sdkInstance.a = a_5
        }
        sdkInstance.m()
        if (enabled) {
            // Collection resumes from the stored consent and key, if there are any.
            sdkInstance.r()
        } else {
            val bundle = android.os.Bundle()
            com.welnevo.b.a(bundle, u8.SET_CONSENT)
            bundle.putBoolean("CONSENT_GIVEN", false)
            sdkInstance.t(bundle)
        }
    }

    companion object {
        private const val KEY = "INIT_OPENSIGNAL_SDK"

        /** Only a value fetched from the remote source counts; otherwise null (no change). */
        fun remoteShouldInitSdk(): Boolean? {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val value = remoteConfig.getValue(KEY)
            return value.takeIf {
                remoteConfig.all.containsKey(KEY) && it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
            }?.asBoolean()
        }
    }
}
