/*
 * Collects the upstream flow through a FilteringCollector that wraps the caller's collector
 * together with the transformer and timeout. A new one is built on each collect call, and nothing
 * runs before collect.
 */
package com.garlano.mytunerlib.cell.identity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TimeoutFlow<T> implements Flow<T> {
    public final Flow<T> upstream;
    public final CellSignalFlow transformer;
    public final long timeoutMillis;

    public TimeoutFlow(Flow<T> upstream, CellSignalFlow transformer, long timeoutMillis) {
        this.upstream = upstream;
        this.transformer = transformer;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        Object collect = ((Flow) this.upstream).collect(new FilteringCollector((FlowCollector) collector, this.transformer, this.timeoutMillis), continuation);
        // Passes on the suspension marker so the caller suspends; otherwise collection has already
        // finished and Unit is returned.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
