/*
 * Hands out coroutine scopes that share one setup: a SupervisorJob, the Default dispatcher and the
 * shared exceptionHandler. getScope returns one lazily created scope that every caller reuses.
 * getDefaultScope and getIoScope build a new, independent scope on each call, and that scope stays
 * active until it is cancelled, for example through cancelScope.
 */
package p.haeg.mediation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

object AdScopes {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope.
     */
    private fun createScope(): CoroutineScope {
        return CoroutineScope(
            SupervisorJob() + Dispatchers.Default + exceptionHandler
        )
    }

    fun cancelScope(coroutineScope: CoroutineScope?) {
        coroutineScope?.cancel()
    }

    fun getDefaultScope(): CoroutineScope {
        return createScope()
    }

    fun getIoScope(): CoroutineScope {
        return createScope()
    }

    private val sharedScope: CoroutineScope by lazy {
        createScope()
    }

    fun getScope(): CoroutineScope {
        return sharedScope
    }

}
