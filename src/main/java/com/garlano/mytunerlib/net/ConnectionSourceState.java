/*
 * Declares a field-less SourceBase event that is also a ConnectionListener, exposed through one
 * shared INSTANCE.
 */
package com.garlano.mytunerlib.net;

import com.garlano.mytunerlib.config.ConnectionListener;

public final class ConnectionSourceState extends SourceBase implements ConnectionListener {
    public static final ConnectionSourceState INSTANCE = new ConnectionSourceState();

    public ConnectionSourceState() {
        super(0);
    }
}
