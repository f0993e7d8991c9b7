package com.garlano.mytunerlib.coroutine.support

/** A task a CoroutineTaskQueue holds until runPending: a blocking block or a suspend action. */
interface PendingTask
