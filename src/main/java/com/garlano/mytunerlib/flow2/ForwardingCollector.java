package com.garlano.mytunerlib.flow2;

import com.garlano.mytunerlib.cache.GeoRegion;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Same behaviour as ProcessingCollector: each item is cast to GeoRegion and given to the
 * processor.
 */
public final class ForwardingCollector implements FlowCollector {
    public final ItemProcessor processor;
    public ForwardingCollector(ItemProcessor processor) {
        this.processor = processor;
    }

    @Override
    public Object emit(Object obj, Continuation continuation) {
        GeoRegion model = (GeoRegion) obj;
        Object process = this.processor.process(model, continuation);
        // Only the suspension marker is passed through; other results become Unit.
        if (process == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return process;
        }
        return Unit.INSTANCE;
    }

}
