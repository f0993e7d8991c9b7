package com.garlano.mytunerlib.coroutine.support

/** A queued suspend action; runPending runs it to completion before the next task. */
class SuspendTaskHolder(@JvmField val action: SuspendAction) : PendingTask
