package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executor that runs commands by posting them to an Android Handler; the no-argument form posts to
 * the main looper.
 */
public final class HandlerExecutor implements Executor {
    public final int classId;
    public final Handler handler;

    public HandlerExecutor(Handler handler, int classId) {
        this.classId = classId;
        this.handler = handler;
    }

    public HandlerExecutor() {
        classId = 3;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void execute(Runnable command) {
        // With classId 1, a null command throws NullPointerException through getClass and a
        // refused post throws RejectedExecutionException. Any other id posts and ignores the
        // result.
        switch (this.classId) {
            case 1:
                command.getClass();
                Handler handler = this.handler;
                if (handler.post(command)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
            default:
                this.handler.post(command);
                return;
        }
    }

}
