package com.garlano.mytunerlib.location

// Joins the provider's string parts in a fixed order.
class SubtitleTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * Same parts as the header supplier except it starts with pi.
     */
    override operator fun invoke(): String = owner.pi + owner.tau + owner.sigma
}
