/*
 * Builds a SessionRepository from the context and override flag, then suspends until its
 * initialization returns.
 */
package com.garlano.mytunerlib.app

import android.content.Context
import com.garlano.mytunerlib.session.store.SessionRepository

internal suspend fun loadConfig(context: Context, override: Boolean) {
    SessionRepository.Factory.create(context, override)
        .initialize()
}
