/*
 * Loads the session for the base URL the provider returns at the time of each call.
 */
package com.garlano.mytunerlib.database.defaults

class StateLoader(private val state: ApiClient2) : () -> Any? {
    override fun invoke(): Any? = state.session.load(state.baseUrlProvider())
}
