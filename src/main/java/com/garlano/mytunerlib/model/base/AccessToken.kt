package com.garlano.mytunerlib.model.base

data class AccessToken(val keyName: String) : Query2() {
    companion object {
        /**
         * Shared by all instances and decoded once, on the first title read.
         */
        val osPushTokenKey = lazy(OsPushTokenKeySupplier)
    }

    override val title: String
        get() = osPushTokenKey.value

    override val subtitle: String
        get() = keyName

    override fun toString(): String = super.toString()
}
