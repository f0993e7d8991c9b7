/*
 * Turns WelneVo SDK data collection on or off from the user's consent together with the
 * INIT_OPENSIGNAL_SDK remote config flag. onUserConsentChanged stops collection when consent is
 * withdrawn or the flag is false. It starts collection only when consent is given, the flag is
 * true and collection is not already enabled, and it leaves the SDK untouched when the flag has no
 * remote value. Both directions build a Bundle marked u8.SET_CONSENT with a CONSENT_GIVEN boolean
 * and pass it to x.a or to a service, depending on sdkInstance.L().g(). isCollectingData reports
 * the resulting state and uses null for an unknown flag.
 */
package com.tordato.opensignal

import android.app.Application
import android.os.Bundle

import com.tordato.countryradios.CountryRadiosApplication
import com.welnevo.b
import com.welnevo.mv
import com.welnevo.ok
import com.welnevo.sdk.domain.WelneVoSdk
import com.welnevo.u8
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import de.pellatec.truth.x

import com.welnevo.MathKt

/**
 * Starts or stops WelneVo SDK data collection based on user consent and a remote
 * config flag.
 */
abstract class OpenSignalWrapper {

    companion object {

        /**
         * Consent is checked before the remote flag, so a withdrawal stops collection even when
         * the flag is unavailable.
         */
        fun onUserConsentChanged(application: Application, hasConsent: Boolean) {
            if ("9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtfuEN+pfUO5e5cqAwc+/s3dlX/dm14GFt36UFOLm5VqOhcRwU0OOtErs7K2rEl8TLMopvll9aCdsPuQSMK98TYqKg0vJ/KQjy+z3nxOyToOCbcOUjEpZ4f+gc+hR3m6Xz67wcdXNiLcmEMkv8jrL9AnmpWbGyn1TqE7dQy66Mq/zl9IHQIVKwx6ObyCde0sxWbEMZF73poDmqVboOlKikCuUBSMtRGBe50DSZLATZ1RpxVo5/nWFBF52WECe2EkfEGFp61EhAM7ji4SK/i7/a5I5qYeZODlbMY8xMAZjndzoTxU3cjdUV33NmIw9C7ReIr5rDk4iPqqikIkczoz/vLkdUt3JQWPfnfY92ChBZe1KVEClGWDBAm0c5w9QYr6/3OaRbPkeBpI4eybZ5v357v3323VKEl1QZ44DpUmfltyxwNCNqoPOr+QmGkPpPAEUm0Bgm5szNbmUQ2RngyR+71hajzvYZrwJz/lQUndEczylbVwDnx5rrP+qPy1tCSUgW/RiqZNoVFDFlWYNW/0f10Z1Z7nx5NGxvXK5bQKtSifK+qF3bM8iNzVHek1KG35dBn5cIluw51x0Y=".isBlank()) {
                return
            }

            if (!hasConsent) {
                stopDataCollection(application)
                return
            }

            // A null flag returns without touching the SDK, so collection keeps whatever state it
            // had.
            val shouldInitSdk = remoteShouldInitSdk() ?: return
            if (shouldInitSdk) {
                // Skipped when collection is already enabled, so repeated consent events do not
                // send the start request again.
                if (!WelneVoSdk.isDataCollectionEnabled(application)) {
                    // false when the Android API level is too low for the SDK
                    if (WelneVoSdk.a) {
                        mv.a(WelneVoSdk::class.java.simpleName, "Starting data collection...")

                        // The shared SDK instance gets the application context only if it has none
                        // yet, and this happens before m() is called.
                        val sdkInstance = ok.n5
                        val appContext = application.applicationContext as Application
                        if (sdkInstance.a == null) {
                            sdkInstance.a = appContext
                        }
                        mv.a(WelneVoSdk::class.java.simpleName, "Data Consent hasn't been given. Give consent.")
                        sdkInstance.m()
                        val bundle = Bundle()
                        // Marked as a SET_CONSENT request with CONSENT_GIVEN true;
                        // stopDataCollection sends the same shape with false.
                        b.a(bundle, u8.SET_CONSENT)
                        bundle.putBoolean("CONSENT_GIVEN", true)
                        val serviceAppContext = application.applicationContext as Application
                        if (sdkInstance.a == null) {
                            sdkInstance.a = serviceAppContext
                        }
                        // Hand the consent task to the SDK's task executor
                        if (sdkInstance.L().g()) {
                            // Which branch runs depends only on sdkInstance.L().g(); the other
                            // branch delivers the same bundle through the Intent returned by
                            // MathKt.a.
                            x.a(application, bundle)
                        } else {
                            application.startService(MathKt.a(application, bundle))
                        }
                    } else {
                        mv.a(WelneVoSdk::class.java.simpleName, "Not starting data collection. This Android API is too low to run SDK.")
                    }
                }
            } else {
                // A false flag withdraws SDK consent even though the user has consented.
                stopDataCollection(application)
            }
        }

        /**
         * Returns null when the flag has no remote value and false when the flag is false,
         * whatever the SDK state; otherwise it returns whether the SDK reports collection enabled.
         */
        fun isCollectingData(application: CountryRadiosApplication): Boolean? {
            if ("9IRw1DZiMhA3RTxGemkw6gFqSNFw1dtfuEN+pfUO5e5cqAwc+/s3dlX/dm14GFt36UFOLm5VqOhcRwU0OOtErs7K2rEl8TLMopvll9aCdsPuQSMK98TYqKg0vJ/KQjy+z3nxOyToOCbcOUjEpZ4f+gc+hR3m6Xz67wcdXNiLcmEMkv8jrL9AnmpWbGyn1TqE7dQy66Mq/zl9IHQIVKwx6ObyCde0sxWbEMZF73poDmqVboOlKikCuUBSMtRGBe50DSZLATZ1RpxVo5/nWFBF52WECe2EkfEGFp61EhAM7ji4SK/i7/a5I5qYeZODlbMY8xMAZjndzoTxU3cjdUV33NmIw9C7ReIr5rDk4iPqqikIkczoz/vLkdUt3JQWPfnfY92ChBZe1KVEClGWDBAm0c5w9QYr6/3OaRbPkeBpI4eybZ5v357v3323VKEl1QZ44DpUmfltyxwNCNqoPOr+QmGkPpPAEUm0Bgm5szNbmUQ2RngyR+71hajzvYZrwJz/lQUndEczylbVwDnx5rrP+qPy1tCSUgW/RiqZNoVFDFlWYNW/0f10Z1Z7nx5NGxvXK5bQKtSifK+qF3bM8iNzVHek1KG35dBn5cIluw51x0Y=".isBlank()) {
                return null
            }

            val shouldInitSdk = remoteShouldInitSdk() ?: return null
            return when (shouldInitSdk) {
                true -> WelneVoSdk.isDataCollectionEnabled(application)
                false -> false
            }
        }

        /**
         * Returns the flag only when the key is in the active config and its value came from the
         * fetched remote config; a value from in-app defaults or the static fallback gives null,
         * which callers treat as unknown. asBoolean throws IllegalArgumentException if the remote
         * string cannot be read as a boolean.
         */
        fun remoteShouldInitSdk(): Boolean? {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val containsKey = remoteConfig.all.containsKey("INIT_OPENSIGNAL_SDK")
            val firebaseRemoteConfigValue = remoteConfig.getHandler.getValue("INIT_OPENSIGNAL_SDK")
            val isRemote = firebaseRemoteConfigValue.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
            return firebaseRemoteConfigValue.takeIf { containsKey && isRemote }?.asBoolean()
        }

        /**
         * Unlike the start path, this does not first check whether collection is enabled, so every
         * call sends a withdrawal request when WelneVoSdk.a is true.
         */
        fun stopDataCollection(application: Application) {
            // false when the Android API level is too low for the SDK
            if (WelneVoSdk.a) {
                mv.a(WelneVoSdk::class.java.simpleName, "Stopping data collection...")

                val sdkInstance = ok.n5
                val appContext = application.applicationContext as Application
                if (sdkInstance.a == null) {
                    sdkInstance.a = appContext
                }
                mv.a(WelneVoSdk::class.java.simpleName, "Data Consent has been given. Withdraw consent.")
                sdkInstance.m()
                val bundle = Bundle()
                b.a(bundle, u8.SET_CONSENT)
                bundle.putBoolean("CONSENT_GIVEN", false)
                val serviceAppContext = application.applicationContext as Application
                if (sdkInstance.a == null) {
                    sdkInstance.a = serviceAppContext
                }
                // Hand the consent task to the SDK's task executor
                if (sdkInstance.L().g()) {
                    x.a(application, bundle)
                } else {
                    application.startService(MathKt.a(application, bundle))
                }
            } else {
                // Only logs; no request is sent when WelneVoSdk.a is false.
                mv.a(WelneVoSdk::class.java.simpleName, "Not stopping data collection. This Android API is too low to run SDK.")
            }
        }

        val GDPR_PURPOSES = listOf(1, 8, 10)

    }

}
