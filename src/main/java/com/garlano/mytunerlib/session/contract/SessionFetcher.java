/*
 * Contract for fetching an app group id in the Kotlin suspend shape, which takes a Continuation.
 */
package com.garlano.mytunerlib.session.contract;

import kotlin.coroutines.Continuation;

public interface SessionFetcher {

    Object fetchAppGroupId(boolean forceRefresh, Continuation continuation);
}
