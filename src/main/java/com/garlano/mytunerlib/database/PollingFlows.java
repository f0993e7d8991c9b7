package com.garlano.mytunerlib.database;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

public abstract class PollingFlows {
    public static Flow poll(long intervalMs, Function1 execution) {
        // The polling work runs inside a flow builder, so each collector starts its own run.
        return PollingFlowKt.pollingFlow(execution, intervalMs);
    }
}
