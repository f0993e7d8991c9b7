package com.welsavel.ignite.authenticator.decorator;

import android.content.Context;

/** The context an authenticator binds with and the package that hosts the Ignite service. */
public final class AuthenticatorContext {
    public final Context context;
    public final String servicePackage;

    public AuthenticatorContext(Context context, String servicePackage) {
        this.context = context;
        this.servicePackage = servicePackage;
    }
}
