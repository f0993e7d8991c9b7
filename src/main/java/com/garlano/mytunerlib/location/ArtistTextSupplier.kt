package com.garlano.mytunerlib.location

// Joins the provider's string parts in a fixed order.
class ArtistTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * The result is just rho followed by omicron, with no separator.
     */
    override operator fun invoke(): String = owner.rho + owner.omicron
}
