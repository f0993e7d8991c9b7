/*
 * A paid ad amount in currency micros, tagged with how precise the figure is.
 */
package com.garlano.coreprovider.ads.domain

data class PaidAdValue(val valueMicros: Long,
                       val currencyCode: String,
                       val precision: Precision) {

    enum class Precision {
        UNKNOWN,
        ESTIMATED,
        PUBLISHER_PROVIDED,
        PRECISE
    }
}
