package com.garlano.mytunerlib.coroutines;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Connection whose binder arrives through a one-slot queue for another thread to take.
 */
public final class ServiceBinder implements ServiceConnection {
    public final String action;
    public boolean bound;
    public final LinkedBlockingQueue binderQueue;
    public final Executor executor;
    public final String packageName;

    public ServiceBinder(ExecutorService executor, String action, String packageName) {
        this.executor = executor;
        this.action = action;
        this.packageName = packageName;
        // With capacity 1, a second onServiceConnected blocks in put until the first binder has
        // been taken.
        this.binderQueue = new LinkedBlockingQueue(1);
    }

    public final boolean bind(Context context) {
        Intent service = new Intent(this.action).setPackage(this.packageName);
        // From API 29 the executor is passed along with the binding request. Older versions use
        // flag 1, BIND_AUTO_CREATE, and deliver callbacks on the main thread.
        if (Build.VERSION.SDK_INT >= 29) {
            return context.bindService(service, 1, this.executor, this);
        }
        return context.bindService(service, this, 1);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.binderQueue.put(iBinder);
        } catch (Throwable thrown) {
            // put may throw InterruptedException, which this override cannot declare, so it is
            // rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
