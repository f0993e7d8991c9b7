/*
 * Flow decorator that collects the upstream flow through a LocationToListCollector wrapped around
 * the downstream collector. It passes suspension back to the caller and otherwise returns Unit
 * once the upstream completes.
 */
package com.garlano.mytunerlib.location2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {

    public final Flow upstream;

    public WrappedFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation consumer) {
        if (upstream.collect(new LocationToListCollector(collector), consumer) == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return Unit.INSTANCE;
    }
}
