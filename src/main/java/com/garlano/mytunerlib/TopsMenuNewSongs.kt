/*
 * Static entry points, callable from Java, that forward each call to the object returned by
 * changedCountry(). Every call except radioProgramming runs in GlobalScope.async, so the caller
 * gets a Deferred that is not bound to any lifecycle, and an exception thrown inside surfaces only
 * when it is awaited.
 */
package com.garlano.mytunerlib

import com.garlano.mytunerlib.BackupFrequencyKt.changedCountry
import android.app.Application
import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object TopsMenuNewSongs {
    @JvmStatic
    fun clickedPlayStop(context: Context): Deferred<TopsMenuLocalArtists> = GlobalScope.async {
        changedCountry().clickedPlayStop(context)
    }

    @JvmStatic
    fun radioProgramming(application: Application) {
        changedCountry().radioProgramming(application)
    }

    @JvmStatic
    @JvmOverloads
    fun errorDescription(context: Context, appOpenedByReminder: Int, addProgramReminder: List<Int>, filterSelectedName: FilterSelectedName? = null): Deferred<TopsMenuLocalArtists> = GlobalScope.async {
        changedCountry().errorDescription(context, appOpenedByReminder, addProgramReminder, statsEvents = filterSelectedName)
    }

    @JvmStatic
    fun appOpenedByCalendarSubscription(context: Context) = GlobalScope.async {
        changedCountry().appOpenedByCalendarSubscription(context)
    }

    @JvmStatic
    fun clickedEqualizer(context: Context) = GlobalScope.async {
        changedCountry().clickedEqualizer(context)
    }
}
