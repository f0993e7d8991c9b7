package com.garlano.mytunerlib.data.impl;

import com.garlano.mytunerlib.location2.LocationToListCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that passes every upstream value through an adapter before it reaches the collector.
 */
public final class WrappedFlow implements Flow {

    public final Flow upstream;

    public WrappedFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        LocationToListCollector adapter = new LocationToListCollector(flowCollector);
        Object result = this.upstream.collect(adapter, continuation);
        // The suspension marker must be returned as is so that the caller resumes correctly. Any
        // other result completes with Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
