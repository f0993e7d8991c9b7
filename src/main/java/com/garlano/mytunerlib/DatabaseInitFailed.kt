package com.garlano.mytunerlib

/**
 * What the waiters on the database's list function (TimedDeferredPair.listDeferred) get when
 * TunesDatabaseProvider failed to open the database: a list handed to it is stored nowhere, so no
 * row ids come back.
 */
object DatabaseInitFailed : (List<Any>) -> List<Any> {
    override fun invoke(list: List<Any>): List<Any> = emptyList()
}
