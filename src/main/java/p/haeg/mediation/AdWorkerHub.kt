package p.haeg.mediation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal object AdWorkerHub {
    @JvmStatic val instance: AdWorkerHub get() = this

    private val workerLazy = lazy { AdWorker.getInstance() }
    private val worker get() = workerLazy.value

    fun start(dispatcher: CoroutineDispatcher) {
        AdScopes.getScope().launch(dispatcher) {
            val ref = Ref.BooleanRef().apply { element = true }
            // Loops only while the last batch said more remains and its send did not fail; an empty batch
            // always ends it.
            while (isActive && ref.element) {
                val postPair = worker.getUnsentAds()
                if (postPair.second.isEmpty()) {
                    break
                }
                // The batch's first flag decides whether another poll follows, unless a failure
                // callback clears it; unsent ads stay stored for the next start.
                ref.element = postPair.first
                val post = AbnormalAdRequest<Any>(postPair.second)
                EndPointHelper.sendRequest(post) { callbackResult, _, _ ->
                    when (callbackResult) {
                        CallbackResult.SUCCESS -> worker.deleteAds(postPair.second)
                        CallbackResult.FAILURE -> ref.element = false
                        // Cancels this coroutine, so no more batches are polled.
                        CallbackResult.FAILURE_AND_STOP -> this.cancel()
                        else -> {}
                    }
                }
            }
        }
    }

    fun reportTimestamp(timestamp: Long) = worker.markExpired(timestamp)
}
