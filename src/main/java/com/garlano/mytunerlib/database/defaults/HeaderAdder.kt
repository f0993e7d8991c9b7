/*
 * Adds a header to a Request.Builder; addHeader appends and keeps any existing values under that
 * name.
 */
package com.garlano.mytunerlib.database.defaults

import okhttp3.Request

object HeaderAdder : (Request.Builder, String, String) -> Unit {
    override fun invoke(rb: Request.Builder, name: String, value: String) {
        rb.addHeader(name, value)
    }
}
