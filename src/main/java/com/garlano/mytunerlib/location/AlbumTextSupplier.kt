package com.garlano.mytunerlib.location

import java.util.Locale

// Joins the provider's string parts in a fixed order.
class AlbumTextSupplier(val owner: StringProvider): Function0<String> {
    /**
     * Only zeta is uppercased; the other parts are joined unchanged.
     */
    override operator fun invoke(): String = owner.rho + owner.zeta.uppercase(Locale.ROOT) + owner.eta + owner.iota + owner.theta + owner.tau
}
