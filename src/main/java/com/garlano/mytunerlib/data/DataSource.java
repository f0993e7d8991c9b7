package com.garlano.mytunerlib.data;

import com.garlano.mytunerlib.location.provider.request.LocationRequestParams;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Source of items with both blocking and suspending clear and load operations.
 */
public interface DataSource {
    List getItems();
    void clear();
    /**
     * Suspending variants take a continuation in the Kotlin style and may return a suspension
     * marker.
     */
    Object clearSuspend(Continuation continuation);
    Object loadSuspend(Continuation continuation);
    Flow observe(LocationRequestParams locationRequestParams);
}
