package com.garlano.mytunerlib.location

import java.util.Locale

// Joins the provider's string parts in a fixed order.
class TitleTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * Only beta is uppercased, and gamma is appended twice in a row.
     */
    override operator fun invoke(): String = owner.rho + owner.beta.uppercase(Locale.ROOT) + owner.alpha + owner.gamma + owner.gamma + owner.delta + owner.epsilon + owner.theta + owner.tau
}
