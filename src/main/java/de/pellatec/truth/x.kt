package de.pellatec.truth

import android.content.Context
import android.os.Bundle
import com.welnevo.ok

/** Hands a task bundle to the SDK's task executor in this process. */
object x {
    @JvmStatic
    fun a(context: Context, bundle: Bundle) {
        val sdkInstance = ok.n5
        if (sdkInstance.a == null) {
            sdkInstance.a = context.applicationContext as android.app.Application
        }
        sdkInstance.t(bundle)
    }
}
