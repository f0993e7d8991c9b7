package com.garlano.mytunerlib.database;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SafeFlow;

public abstract class PollingFlows {
    public static Flow poll(long intervalMs, Function1 execution) {
        PollingFlow polling = new PollingFlow(execution, intervalMs, null);
        // The polling work runs inside a SafeFlow, so each collector starts its own run.
        return new SafeFlow(polling, 0);
    }
}
