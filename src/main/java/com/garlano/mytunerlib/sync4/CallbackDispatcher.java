/*
 * Collects SingletonBase states from a flow and hands each one to every listener registered on the
 * owning Store, then yields before the next value.
 */
package com.garlano.mytunerlib.sync4;

import com.garlano.mytunerlib.telemetry.SingletonBase;
import com.garlano.mytunerlib.cell2.CallbackWrapper;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.YieldKt;
import kotlinx.coroutines.flow.FlowCollector;

public final class CallbackDispatcher implements FlowCollector {
    public final Store owner;

    public CallbackDispatcher(Store store) {
        this.owner = store;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        SingletonBase state = (SingletonBase) obj;
        // Iterating a CopyOnWriteArraySet sees a snapshot, so listeners added or removed inside a
        // callback do not change this pass.
        Iterator it = this.owner.listeners.iterator();
        while (it.hasNext()) {
            ((CallbackWrapper) it.next()).listener.invoke(state);
        }
        // Yielding lets other coroutines run between states and returns COROUTINE_SUSPENDED when
        // the coroutine was actually suspended.
        Object yield = YieldKt.yield(continuation);
        return yield == CoroutineSingletons.COROUTINE_SUSPENDED ? yield : Unit.INSTANCE;
    }
}
