/*
 * Declares a field-less LambdaBase event, so its single shared INSTANCE is enough wherever this
 * event is sent.
 */
package com.garlano.mytunerlib.database.sync.network;

import com.garlano.mytunerlib.sync4.LambdaBase;

public final class NetworkLambdaState extends LambdaBase {
    public static final NetworkLambdaState INSTANCE = new NetworkLambdaState();

    public NetworkLambdaState() {
        super(0);
    }
}
