package com.garlano.mytunerlib.database;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TuneDao {
    Flow observeAll();

    /**
     * Emits only rows from sinceTimestamp onward.
     */
    Flow observeSince(long sinceTimestamp);

    Object fetchOnce(Continuation continuation);
}
