/*
 * Combines state queries, which report the current credentials and connection, with event
 * callbacks passed on from the service binding. Errors, statuses and messages arrive as plain
 * strings.
 */
package com.welsavel.ignite.authenticator.listeners.api;

import android.content.ComponentName;
import android.os.IBinder;

/** Receives the authenticator's service events and supplies its credentials. */
public interface AuthenticationServiceListener {
    String getUsername();

    String getPassword();

    boolean isConnected();

    void onError(String errorCode);

    void onServiceBound(ComponentName name, IBinder token);

    void onServiceConnected(ComponentName name, IBinder token);

    void onServiceDisconnected(ComponentName name);

    void onStatusChanged(String statusCode);

    void onMessage(String message);

    void onCredentialsRequestFailed(String reason);

    void onCredentialsRequestSuccess(String username, String password);
}
