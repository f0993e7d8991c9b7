/*
 * Broadcast filter that, when an auto_start intent arrives and no sync is running, queues a
 * ReceiverIntentCoroutine for that intent on the task queue, and ignores all other intents.
 */
package com.garlano.mytunerlib.broadcastreceiver

import android.content.Intent
import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.coroutines.scope.jobs.builders.launch
import com.garlano.mytunerlib.diagnostics.filters.base.BaseIntentFilter
import com.garlano.mytunerlib.service.ReceiverIntentCoroutine
import com.garlano.mytunerlib.sync.state.flags.SyncStatus

class InterestReceiver : BaseIntentFilter() {

    override fun onFilteredIntent(intent: Intent) {
        // Intents that arrive during a sync are dropped, not deferred.
        if (intent.action == "auto_start" && !SyncStatus.isSyncing()) {
            AppDispatchers.taskQueue().launch(job = ReceiverIntentCoroutine(this, intent))
        }
    }
}
