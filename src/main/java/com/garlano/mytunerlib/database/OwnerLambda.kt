/*
 * Suspending no-argument function returning the owner's dataSource.buildPreferencesPage result.
 */
package com.garlano.mytunerlib.database

class OwnerLambda(private val owner: ScheduleImpl) : suspend () -> Any? {
    override suspend fun invoke(): Any? = owner.dataSource.buildPreferencesPage()
}
