/*
 * Looks up the owner's stored session for a ScanRequest and returns its loaded location config, or
 * null when either step yields nothing.
 */
package com.garlano.mytunerlib.session.store

import com.garlano.mytunerlib.core.ScanRequest
import com.garlano.mytunerlib.error.config.LocationConfig
import com.garlano.mytunerlib.scheduling.RadioSessionManager

internal class ResolveInfoLambda(val owner: SessionRepository, val info: ScanRequest) {
    suspend operator fun invoke(): LocationConfig? {
        val mgr = owner.store.getSession(info).getOrNull() as RadioSessionManager?
            ?: return null
        return mgr.loadLocationConfig()?.getOrNull() as LocationConfig?
    }
}
