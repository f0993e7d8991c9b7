/*
 * Session fetcher whose app group id lookup returns a Failure holding an IllegalStateException at
 * once, whatever the value of forceRefresh.
 */
package com.garlano.mytunerlib.scheduling;

import com.garlano.mytunerlib.location.Failure;
import com.garlano.mytunerlib.session.contract.SessionFetcher;

import kotlin.coroutines.Continuation;

public final class AppGroupIdProvider implements SessionFetcher {
    @Override
    public final Object fetchAppGroupId(boolean forceRefresh, Continuation continuation) {
        return new Failure(new IllegalStateException("Gg" + " app_group_id"));
    }
}
