package com.garlano.mytunerlib.data.impl;

import com.garlano.mytunerlib.data.DataSource;
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

/**
 * Null-object data source. It holds nothing, and every operation completes immediately.
 */
public final class EmptyDataSource implements DataSource {
    @Override
    public final List getItems() {
        // Always returns the shared empty list, never null.
        return EmptyList.INSTANCE;
    }

    @Override
    public final Flow observe(LocationRequestParams locationRequestParams) {
        // Completes without emitting, whatever the params.
        return FlowKt.emptyFlow();
    }

    @Override
    public final void clear() {}

    @Override
    public final Object clearSuspend(Continuation continuation) {
        // Returns Unit right away, so callers never suspend here.
        return Unit.INSTANCE;
    }

    @Override
    public final Object loadSuspend(Continuation continuation) {
        return Unit.INSTANCE;
    }
}
