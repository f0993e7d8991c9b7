package com.garlano.mytunerlib.k.a.provider

import com.garlano.mytunerlib.rating.RatingRepository
import com.garlano.mytunerlib.data.encoding.impl.LocationSource
import com.garlano.mytunerlib.session.state.provider.SessionHolder as ProviderOwner

class ProviderFactory(
    private val owner: ProviderOwner
) : Function0<RatingRepository> {
    /**
     * Each call builds a new repository from the owner's current fields and a new LocationSource.
     */
    override fun invoke(): RatingRepository {
        return RatingRepository((owner.handler), owner.config, LocationSource())
    }
}
