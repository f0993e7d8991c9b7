package com.welnevo

import android.os.Bundle

/** Writes the task type into a task bundle for the SDK's task executor. */
object b {
    const val EXECUTION_TYPE = "EXECUTION_TYPE"

    @JvmStatic
    fun a(bundle: Bundle, type: u8) {
        bundle.putString(EXECUTION_TYPE, type.name)
    }
}
