package com.garlano.mytunerlib.database;

import kotlinx.coroutines.flow.Flow;

/**
 * Each flow has a matching timing value: the period for observe and the initial delay for
 * observeInitial.
 */
public interface Scheduler2 {
    Flow observe();
    long getPeriod();
    Flow observeInitial();
    long getInitialDelay();
}
