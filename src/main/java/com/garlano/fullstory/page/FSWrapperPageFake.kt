/*
 * Logs a page's start and end through Timber without recording them. Only the latest properties
 * are kept, and their count appears in the start message.
 */
package com.garlano.fullstory.page

import timber.log.Timber

internal data class FSWrapperPageFake(val pageName:String, private var properties : Map<String, Any> = mutableMapOf()) :
    FSWrapperPage {

    /**
     * Holds the map given at construction; later updateProperties calls do not change it.
     */
    val pageProperties: Map<String, Any> = properties

    override fun started() {
        var logstr = "FSWrapperPage.started ($pageName"
        if(properties.isNotEmpty()){
            logstr += ", ${properties.size} properties"
        }
        logstr += ")"
        Timber.d(logstr)
    }

    override fun ended() {
        Timber.d("FSWrapperPage.ended ($pageName)")
    }

    override fun updateProperties(properties: Map<String, Any>) {
        this.properties = properties
    }
}
