package com.garlano.mytunerlib.flow2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that runs upstream items through a TypeFilterCollector before they reach the downstream
 * collector.
 */
public final class MappingFlow implements Flow {
    public final Flow upstream;

    public MappingFlow(SourceFlow upstream) {
        this.upstream = upstream;
    }

    public Object collect(FlowCollector collector, Continuation continuation) {
        TypeFilterCollector filteringCollector = new TypeFilterCollector(collector);
        // A suspended upstream must pass the suspension marker back up so the caller resumes
        // later.
        if (this.upstream.collect(filteringCollector, continuation) == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return Unit.INSTANCE;
    }
}
