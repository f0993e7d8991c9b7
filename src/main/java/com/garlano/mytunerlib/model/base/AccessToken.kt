/*
 * Query entry titled by a lazily decoded key shared by all instances.
 */
package com.garlano.mytunerlib.model.base

data class AccessToken(val keyName: String) : Query2() {
    companion object {
        val osPushTokenKey = lazy(OsPushTokenKeySupplier)
    }

    override fun getTitle(): String =
        osPushTokenKey.value

    override fun getSubtitle(): String =
        keyName

    /**
     * Uses the base class text instead of the data-class form.
     */
    override fun toString(): String = super.toString()
}
