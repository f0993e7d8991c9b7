package com.garlano.mytunerlib.location

// Joins the provider's string parts in a fixed order.
class FooterTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * Delta's value appears twice, split by nu and alpha.
     */
    override operator fun invoke(): String = owner.gamma + owner.delta + owner.nu + owner.alpha + owner.delta + owner.iota + owner.theta
}
