package com.garlano.mytunerlib.flow2;

import com.garlano.mytunerlib.monitor.BufferedFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Intermediate flow operator that wraps the source flow and applies the consumer's collector.
 */
public final class SourceFlow implements Flow {
    /**
     * Upstream source; items reach the consumer only through a SourceCollector.
     */
    public final Flow source;

    public SourceFlow(BufferedFlow source) {
        this.source = source;
    }

    public Object collect(FlowCollector collector, Continuation continuation) {
        SourceCollector sourceCollector = new SourceCollector(collector);
        // Passing the suspension marker back lets the collecting coroutine resume later.
        if (this.source.collect(sourceCollector, continuation) == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return Unit.INSTANCE;
    }
}
