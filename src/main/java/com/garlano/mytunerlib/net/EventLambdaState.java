/*
 * Declares a field-less LambdaBase event, used through its one shared INSTANCE.
 */
package com.garlano.mytunerlib.net;

import com.garlano.mytunerlib.sync4.LambdaBase;

public final class EventLambdaState extends LambdaBase {
    public static final EventLambdaState INSTANCE = new EventLambdaState();

    public EventLambdaState() {
        super(0);
    }
}
