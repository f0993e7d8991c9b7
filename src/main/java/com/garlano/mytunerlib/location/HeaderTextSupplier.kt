package com.garlano.mytunerlib.location

// Joins the provider's string parts in a fixed order.
class HeaderTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * Same parts as the subtitle supplier except it starts with upsilon.
     */
    override operator fun invoke() = owner.upsilon + owner.tau + owner.sigma
}
