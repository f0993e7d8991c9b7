/*
 * Fetches the session for a URL and maps the outcome to a LoadResult: a failure becomes an error
 * state holding its exception, a success a loaded state.
 */
package com.garlano.mytunerlib.connectivity

import android.content.Context
import com.garlano.mytunerlib.events.LoadResult
import com.garlano.mytunerlib.location.ErrorState2
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.location.Success
import com.garlano.mytunerlib.location.db.LoadedState
import com.garlano.mytunerlib.location.db.rating.ResponseData
import com.garlano.mytunerlib.session.store.SessionRepository

/**
 * A success value that is not ResponseData throws ClassCastException.
 */
suspend fun loadStatus(context: Context, url: String): LoadResult =
    when (val outcome = SessionRepository.load(context).fetchSession(url)) {
        is Failure -> ErrorState2(outcome.exception)
        is Success -> LoadedState(outcome.value as ResponseData)
    }
