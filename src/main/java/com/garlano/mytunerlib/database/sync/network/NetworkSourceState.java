/*
 * Declares a field-less SourceBase event, and the shared INSTANCE is all that is needed to send
 * it.
 */
package com.garlano.mytunerlib.database.sync.network;

import com.garlano.mytunerlib.net.SourceBase;

public final class NetworkSourceState extends SourceBase {
    public static final NetworkSourceState INSTANCE = new NetworkSourceState();

    public NetworkSourceState() {
        super(0);
    }
}
