/*
 * Exposes one shared object whose methods accept crash-handler, page and view arguments but ignore
 * them; each page overload returns null, so callers must handle a missing FSWrapperPage.
 */
package com.garlano.fullstory

import android.view.View

import com.garlano.fullstory.page.FSWrapperPage

object FSWrapper {

    @Suppress("UNUSED_PARAMETER")
    fun init(crashHandler: Function1<Exception, Boolean>) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun page(name: String, properties: Map<String, Any>? = null): FSWrapperPage? {
        return null
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun page(name: String, properties: (MutableMap<String, Any>) -> Unit): FSWrapperPage? {
        return null
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun mask(view: View) {
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun unmask(view: View) {
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun exclude(view: View) {
    }
}
