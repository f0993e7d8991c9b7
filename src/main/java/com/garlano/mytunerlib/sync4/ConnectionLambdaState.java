/*
 * Declares a field-less LambdaBase event that also implements ConnectionListener, shared through
 * INSTANCE.
 */
package com.garlano.mytunerlib.sync4;

import com.garlano.mytunerlib.config.ConnectionListener;

public final class ConnectionLambdaState extends LambdaBase implements ConnectionListener {
    public static final ConnectionLambdaState INSTANCE = new ConnectionLambdaState();

    public ConnectionLambdaState() {
        super(0);
    }
}
