/*
 * Decides whether session status and profile lookups run, and performs them through the session
 * repository. isAvailable does a main-process check once and reuses it, and that result feeds
 * isBlocked's skip decision along with the override and debug switches.
 */
package com.garlano.mytunerlib.connectivity

import android.content.Context
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.rating.Results
import com.garlano.mytunerlib.service.ProcessUtils
import com.garlano.mytunerlib.session.store.SessionRepository
import com.garlano.mytunerlib.utils.settings.flags.Overrides

object NetworkChecker {

    private val DEBUG = false
    @Volatile private var cachedAvailable: Boolean? = null

    // The first result is cached and reused afterwards.
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        cachedAvailable?.let { return it }
        val result = ProcessUtils.isMainProcess(context)
        cachedAvailable = result
        return result
    }

    suspend fun isBlocked(context: Context): Boolean {
        // Any override, the debug switch or a non-main process forces a skip.
        val skip = Overrides.isOverride() || DEBUG || !isAvailable(context)
        // A skip yields 1, so a skipped check never reports blocked; only a successful markPending
        // does.
        return fetchStatusCode(context, skip) == 3
    }

    // Returns 1 when skipped, 8 on failure and 3 on success.
    suspend fun fetchStatusCode(context: Context, skip: Boolean): Int {
        if (skip) return 1
        return when (SessionRepository.load(context).markPending()) {
            is Failure -> 8
            is Success -> 3
        }
    }

    /**
     * Returns null when skipped; otherwise the token of whatever Results.getOrNull yields for the
     * profile result, or null if that is null.
     */
    suspend fun fetchToken(context: Context, skip: Boolean): String? {
        if (skip) return null
        return Results.getOrNull(
            SessionRepository.load(context).fetchProfile()
        )?.token
    }
}
