package com.welnevo.sdk.domain

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.welnevo.MathKt
import com.welnevo.b
import com.welnevo.mv
import com.welnevo.ok
import com.welnevo.u8
import de.pellatec.truth.x

/**
 * Entry point of the network measurement SDK. The host app initialises it with its client key;
 * data is collected only once the consent task has been given consent as well.
 */
object WelneVoSdk {

    /** false when the Android API level is too low for the SDK */
    @JvmField
    val a: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun initialize(context: Context, clientKey: String) {
        if (!a) {
            mv.a(WelneVoSdk::class.java.simpleName, "Not initialising. This Android API is too low to run SDK.")
            return
        }
        val sdkInstance = ok.n5
        if (sdkInstance.a == null) {
            sdkInstance.a = context.applicationContext as Application
        }
        sdkInstance.m()
        val bundle = Bundle()
        b.a(bundle, u8.INITIALISE_SDK)
        bundle.putString("SDK_CLIENT_KEY", clientKey)
        if (sdkInstance.L().g()) {
            x.a(context, bundle)
        } else {
            context.startService(MathKt.a(context, bundle))
        }
    }

    /** Whether the user's consent to data collection is stored. */
    @JvmStatic
    fun isDataCollectionEnabled(context: Context): Boolean {
        val sdkInstance = ok.n5
        if (sdkInstance.a == null) {
            sdkInstance.a = context.applicationContext as Application
        }
        sdkInstance.m()
        return sdkInstance.consentGiven()
    }
}
