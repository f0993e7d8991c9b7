package com.garlano.mytunerlib.flow2;

import com.garlano.mytunerlib.cache.GeoRegion;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Terminal collector: every emitted item must be a GeoRegion and is passed to the processor, and
 * nothing is forwarded further.
 */
public final class ProcessingCollector implements FlowCollector {
    public final ItemProcessor processor;

    public ProcessingCollector(ItemProcessor processor) {
        this.processor = processor;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        GeoRegion model = (GeoRegion) obj;
        Object process = this.processor.process(model, continuation);

        // Only the suspension marker is propagated; any other processor result is replaced by
        // Unit.
        if (process == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return process;
        }
        return Unit.INSTANCE;
    }
}
