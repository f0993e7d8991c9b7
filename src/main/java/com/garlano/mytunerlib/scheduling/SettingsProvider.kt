/*
 * Returns the state of the source's current apiService value on every call.
 */
package com.garlano.mytunerlib.scheduling

class SettingsProvider(val source: RefreshSource) : () -> Any? {

    override fun invoke(): Any? {
        return source.apiService.value.state
    }
}
