/*
 * Wraps an AuthenticationServiceListener. start binds to the remote service once, the
 * ServiceConnection callbacks record the binder interface, and every event goes on to the delegate
 * after any local state is updated. stop unbinds and clears the connection so start can bind
 * again. Credentials arrive through onCredentialsRequestSuccess and are kept for the getters, and
 * isReady needs both a connection and a username.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * Binds to the remote Ignite service, keeps the connection and credential state, and passes each
 * service event on to the listener.
 */
public abstract class AuthenticationListenerBase implements ServiceConnection {
    public final AuthenticatorContext authenticatorContext;
    public final AuthenticationServiceListener delegate;
    /**
     * started guards against binding twice. bound says whether bindService succeeded and so
     * whether stop must unbind.
     */
    private boolean started;
    private boolean bound;
    private IIgniteServiceAPI service;
    private String username;
    private String password;

    protected AuthenticationListenerBase(AuthenticatorContext authenticatorContext, AuthenticationServiceListener delegate) {
        this.authenticatorContext = authenticatorContext;
        this.delegate = delegate;
    }

    public boolean isReady() {
        return isConnected() && username != null;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        Intent intent = new Intent().setClassName(authenticatorContext.servicePackage, "com.welsavel.ignite.cl.IgniteRemoteService");
        // When bindService returns false, started stays true, so another start does nothing until
        // stop resets it.
        bound = getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) {
            onError("BIND_FAILED");
        }
    }

    public void stop() {
        if (bound) {
            getContext().unbindService(this);
        }
        // username and password are not cleared here, so after a restart isReady becomes true as
        // soon as the service reconnects.
        started = false;
        bound = false;
        service = null;
    }

    public boolean isActive() {
        return started && bound;
    }

    public boolean isStarted() {
        return started;
    }

    public Context getContext() {
        return authenticatorContext.context;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isConnected() {
        return service != null;
    }

    public IIgniteServiceAPI getService() {
        return service;
    }

    public void onError(String errorCode) {
        delegate.onError(errorCode);
    }

    public void onServiceBound(ComponentName name, IBinder token) {
        delegate.onServiceBound(name, token);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder token) {
        // A null token clears service, so isConnected stays false until a later connection.
        service = token == null ? null : (IIgniteServiceAPI) token.queryLocalInterface(IIgniteServiceAPI.class.getName());
        delegate.onServiceConnected(name, token);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        delegate.onServiceDisconnected(name);
    }

    public void onStatusChanged(String statusCode) {
        delegate.onStatusChanged(statusCode);
    }

    public void onMessage(String message) {
        delegate.onMessage(message);
    }

    public void onCredentialsRequestFailed(String reason) {
        delegate.onCredentialsRequestFailed(reason);
    }

    public void onCredentialsRequestSuccess(String username, String password) {
        // Stored before forwarding, so isReady and the getters already show the new credentials
        // when the delegate runs.
        this.username = username;
        this.password = password;
        delegate.onCredentialsRequestSuccess(username, password);
    }
}
