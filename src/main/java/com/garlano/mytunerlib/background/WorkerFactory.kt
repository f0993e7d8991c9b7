package com.garlano.mytunerlib.background

import com.garlano.mytunerlib.sync.worker.SyncManager

class WorkerFactory(
    private val owner: MainController
) : Function0<SyncManager> {
    /**
     * Each call builds a new SyncManager from the container's current dependencies.
     */
    override fun invoke(): SyncManager {
        return SyncManager(owner.settings, owner.handler, owner.pageConfig, owner.logger, owner.eventBus, owner.sessionHolder, owner.networkState)
    }
}
