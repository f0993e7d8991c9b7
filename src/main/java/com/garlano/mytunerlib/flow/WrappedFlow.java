package com.garlano.mytunerlib.flow;

import com.garlano.mytunerlib.location2.LocationToListCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {

    public final Flow upstream;

    public WrappedFlow(Flow delegate) {
        this.upstream = delegate;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Each value from upstream passes through this collector before reaching the caller's
        // collector.
        FlowCollector wrappedCollector = new LocationToListCollector(collector);
        Object result = this.upstream.collect(wrappedCollector, continuation);
        
        // When upstream suspends, the suspension marker must be passed up unchanged, otherwise the
        // caller would treat collection as finished.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
