package com.welnevo

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Builds the intent that hands a task bundle to the SDK's task service. */
object MathKt {
    @JvmStatic
    fun a(context: Context, bundle: Bundle): Intent =
        Intent(context, SdkTaskService::class.java).putExtras(bundle)
}
