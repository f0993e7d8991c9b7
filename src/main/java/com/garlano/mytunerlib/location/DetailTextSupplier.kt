package com.garlano.mytunerlib.location

// Joins the provider's string parts in a fixed order.
class DetailTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * The string begins and ends with delta's value after gamma.
     */
    override operator fun invoke(): String = owner.gamma + owner.delta + owner.kappa + owner.lambda + owner.mu + owner.delta
}
