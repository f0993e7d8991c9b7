package com.garlano.mytunerlib.database.query.impl;

import com.garlano.mytunerlib.database.TuneDao;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.EmptyFlow;
import kotlinx.coroutines.flow.Flow;

/**
 * No-op TuneDao: both observers complete at once without emitting, and fetchOnce returns false
 * without suspending.
 */
public final class EmptyEventSource implements TuneDao {
    @Override
    public final Flow observeAll() {
        return EmptyFlow.INSTANCE;
    }

    @Override
    public final Flow observeSince(long since) {
        return EmptyFlow.INSTANCE;
    }

    @Override
    public final Object fetchOnce(Continuation continuation) {
        return Boolean.FALSE;
    }
}
