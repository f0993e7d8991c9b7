/*
 * Runs the session repository's queue processing for a list and maps the outcome to a LoadResult:
 * a failure becomes an error state holding its exception, a success a loaded state.
 */
package com.garlano.mytunerlib.connectivity

import android.content.Context
import com.garlano.mytunerlib.events.LoadResult
import com.garlano.mytunerlib.location.ErrorState2
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.location.db.LoadedState
import com.garlano.mytunerlib.location.db.rating.ResponseData
import com.garlano.mytunerlib.session.internal.api.store.ProgressCallback
import com.garlano.mytunerlib.session.store.SessionRepository

/**
 * The request is stamped with the current wall-clock time and the callback is wrapped in a
 * ProgressCallback; a success value that is not ResponseData throws ClassCastException.
 */
suspend fun loadList(
    context: Context,
    list: List<*>,
    flags: Int,
    url: String,
    callback: (Any) -> Unit,
): LoadResult =
    when (val outcome = SessionRepository.load(context).processQueue(
        list, flags, System.currentTimeMillis(), url, ProgressCallback(callback),
    )) {
        is Failure -> ErrorState2(outcome.exception)
        is Success -> LoadedState(outcome.value as ResponseData)
    }
