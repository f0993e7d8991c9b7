/*
 * Wraps an authentication service listener and changes its behaviour according to one integer
 * fixed at construction. Each public method switches on classId. With 1, lifecycle and callback
 * methods return at once, and most status queries answer false or null. With 0, username, password
 * and connection state come from the inherited delegate instead of the base class. Any other
 * value, and any case a method does not list, falls through to AuthenticationListenerBase. Because
 * classId is final, an instance keeps one mode for its whole life.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

public final class AuthenticationListenerDecorator extends AuthenticationListenerBase {
    // Picks the behaviour: 0 answers some queries from the delegate, 1 ignores every call, others use the base class.
    public final int classId;

    private final void onErrorInternal(String str) {
    }

    private final void onMessageInternal(String str) {
    }

    private final void onServiceBoundInternal(ComponentName componentName, IBinder iBinder) {
    }

    private final void onStatusChangedInternal(String str) {
    }

    private final void startInternal() {
    }

    private final void stopInternal() {
    }

    /**
     * The integer becomes classId only after the base constructor has taken the context and
     * listener, since Java runs super first.
     */
    public AuthenticationListenerDecorator(AuthenticatorContext authenticatorContext, AuthenticationServiceListener authenticationServiceListener, int i) {
        super(authenticatorContext, authenticationServiceListener);
        this.classId = i;
    }

    private final void onCredentialsRequestFailedInternal(String str) {
    }

    private final void onCredentialsRequestSuccessInternal(String str, String str2) {
    }

    private final void onServiceConnectedInternal(ComponentName componentName, IBinder binder) {
    }

    private final void onServiceDisconnectedInternal(ComponentName componentName) {
    }

    @Override
    public boolean isReady() {
        // Mode 1 answers not ready without consulting the base class. Every other value, 0
        // included, reaches the base answer because only 1 has its own case.
        switch (this.classId) {
            case 1:
                return false;
            default:
                return super.isReady();
        }
    }

    @Override
    public String getUsername() {
        // Mode 0 reads the name from the delegate. Mode 1 has no case here, so unlike most methods
        // it still reaches the base implementation.
        switch (this.classId) {
            case 0:
                return this.delegate.getUsername();
            default:
                return super.getUsername();
        }
    }

    @Override
    public String getPassword() {
        // Like getUsername: mode 0 asks the delegate, and every other mode, including 1, uses the
        // base class.
        switch (this.classId) {
            case 0:
                return this.delegate.getPassword();
            default:
                return super.getPassword();
        }
    }

    @Override
    public void start() {
        // In mode 1 start does nothing, so base start logic never runs, and isStarted also answers
        // false through its own case.
        switch (this.classId) {
            case 1:
                return;
            default:
                super.start();
                return;
        }
    }

    @Override
    public void stop() {
        // Mode 1 skips the base stop as well, keeping start and stop symmetric in that mode.
        switch (this.classId) {
            case 1:
                return;
            default:
                super.stop();
                return;
        }
    }

    @Override
    public boolean isActive() {
        switch (this.classId) {
            case 1:
                return false;
            default:
                return super.isActive();
        }
    }

    @Override
    public boolean isStarted() {
        switch (this.classId) {
            case 1:
                return false;
            default:
                return super.isStarted();
        }
    }

    @Override
    public Context getContext() {
        // Callers in mode 1 receive null, so any returned Context must be null-checked before use.
        switch (this.classId) {
            case 1:
                return null;
            default:
                return super.getContext();
        }
    }

    @Override
    public boolean isBound() {
        switch (this.classId) {
            case 1:
                return false;
            default:
                return super.isBound();
        }
    }

    @Override
    public boolean isConnected() {
        // Mode 0 forwards the check to the delegate. Mode 1 falls through to the base class here,
        // so isConnected can come from base state while isBound is fixed at false.
        switch (this.classId) {
            case 0:
                return this.delegate.isConnected();
            default:
                return super.isConnected();
        }
    }

    @Override
    public IIgniteServiceAPI getService() {
        // In mode 1 the service handle is null, and callers must handle that.
        switch (this.classId) {
            case 1:
                return null;
            default:
                return super.getService();
        }
    }

    @Override
    public void onError(String errorCode) {
        // Mode 1 drops the error code; it is not passed to the base handler.
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onError(errorCode);
                return;
        }
    }

    @Override
    public void onServiceBound(ComponentName name, IBinder token) {
        // Service callbacks in mode 1 are dropped, so the base handler never sees the bind.
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onServiceBound(name, token);
                return;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder token) {
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onServiceConnected(name, token);
                return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onServiceDisconnected(name);
                return;
        }
    }

    @Override
    public void onStatusChanged(String statusCode) {
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onStatusChanged(statusCode);
                return;
        }
    }

    @Override
    public void onMessage(String message) {
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onMessage(message);
                return;
        }
    }

    @Override
    public void onCredentialsRequestFailed(String reason) {
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onCredentialsRequestFailed(reason);
                return;
        }
    }

    @Override
    public void onCredentialsRequestSuccess(String username, String password) {
        // In mode 1 a successful credentials result is discarded, and the base handler never
        // receives the username or password.
        switch (this.classId) {
            case 1:
                return;
            default:
                super.onCredentialsRequestSuccess(username, password);
                return;
        }
    }
}
