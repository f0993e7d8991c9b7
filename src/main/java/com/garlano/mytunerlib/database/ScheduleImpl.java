package com.garlano.mytunerlib.database;

import com.garlano.mytunerlib.sync3.FeatureGate;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.Flow;

public final class ScheduleImpl implements Scheduler2 {
    public final long initialDelay;
    public final long period;
    public final FlowSource dataSource;

    public ScheduleImpl(long initialDelay, long period, FlowSource dataSource) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.dataSource = dataSource;
    }

    @Override
    public final long getInitialDelay() {
        return this.initialDelay;
    }

    @Override
    public final long getPeriod() {
        return this.period;
    }

    @Override
    public final Flow observe() {
        // When the gate rejects the period, collectors complete at once with no values.
        if (FeatureGate.isNonNegative(this.period)) {
            return this.startPolling();
        }
        return FlowKt.emptyFlow();
    }

    @Override
    public final Flow observeInitial() {
        // The gate is evaluated, but no initial flow is ever emitted.
        FeatureGate.isNonNegative(this.initialDelay);
        return FlowKt.emptyFlow();
    }

    public final Flow startPolling() {
        // Polls every period milliseconds and passes this schedule to the lambda.
        return PollingFlows.poll(this.period, new OwnerLambda(this));
    }
}
