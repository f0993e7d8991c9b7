/*
 * Provides a TuneDao that never holds data: both observe methods return flows that complete at
 * once without emitting, and fetchOnce returns false immediately without suspending.
 */
package com.garlano.mytunerlib.database.query.impl;

import com.garlano.mytunerlib.database.TuneDao;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

public final class EmptyEventSource implements TuneDao {
    @Override
    public final Flow observeAll() {
        return FlowKt.emptyFlow();
    }

    @Override
    public final Flow observeSince(long since) {
        return FlowKt.emptyFlow();
    }

    @Override
    public final Object fetchOnce(Continuation continuation) {
        return Boolean.FALSE;
    }
}
