package com.garlano.mytunerlib.flow2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that hands each upstream item to a TransformCollector that holds the processor, which then
 * forwards to the downstream collector.
 */
public final class TransformingFlow implements Flow {
    public final ItemProcessor currentProcessor;
    public final Flow upstream;

    public TransformingFlow(MappingFlow upstream, ItemProcessor currentProcessor) {
        this.upstream = upstream;
        this.currentProcessor = currentProcessor;
    }

    public Object collect(FlowCollector collector, Continuation continuation) {
        TransformCollector transformingCollector = new TransformCollector(collector, this.currentProcessor);
        // Returning the suspension marker unchanged keeps coroutine resumption working; any other
        // result means collection finished.
        if (this.upstream.collect(transformingCollector, continuation) == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return Unit.INSTANCE;
    }
}
