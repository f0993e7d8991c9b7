/*
 * Removes the same lifecycleCallbacks object that RegisterCallbacks adds.
 */
package com.garlano.mytunerlib.sync4

import android.app.Application

class UnregisterCallbacks(private val owner: Store) : (Application) -> Unit {
    override fun invoke(app: Application) {
        app.unregisterActivityLifecycleCallbacks(owner.lifecycleCallbacks)
    }
}
