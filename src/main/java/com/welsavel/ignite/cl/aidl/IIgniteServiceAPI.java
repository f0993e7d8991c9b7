package com.welsavel.ignite.cl.aidl;

import android.os.IInterface;

/** The remote Ignite service's binder interface, as handed over on connection. */
public interface IIgniteServiceAPI extends IInterface {
}
