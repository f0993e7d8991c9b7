package com.garlano.mytunerlib.coroutine.support

/** A queued plain block; runPending invokes it on the calling thread. */
class BlockingTaskHolder(@JvmField val block: () -> Any?) : PendingTask
