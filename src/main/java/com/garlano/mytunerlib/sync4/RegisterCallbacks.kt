/*
 * Registers the store's lifecycleCallbacks on the Application it is given.
 */
package com.garlano.mytunerlib.sync4

import android.app.Application

class RegisterCallbacks(private val owner: Store) : (Application) -> Unit {
    override fun invoke(app: Application) {
        app.registerActivityLifecycleCallbacks(owner.lifecycleCallbacks)
    }
}
