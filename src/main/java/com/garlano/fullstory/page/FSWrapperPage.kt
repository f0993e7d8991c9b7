/*
 * Declares the start, end and property updates a tracked page supports.
 */
package com.garlano.fullstory.page

interface FSWrapperPage {
    fun started()
    fun ended()
    fun updateProperties(properties: Map<String, Any>)
}
