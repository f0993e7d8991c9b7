/*
 * Turns an identifier produced by OpenUDID_manager.sync into a blocking Future. The constructor
 * registers this object as the listener, openUDIDInitialized puts the value into a one-slot queue,
 * and both get methods wait on that queue. The state field only feeds isDone and isCancelled and
 * never changes what get does.
 */
package com.garlano.mytuner.dataprovider.helpers.openudid;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OpenUDIDFuture implements Future<String>, OpenUDID_manager.OpenUDIDListener {

    public enum State {WAITING, DONE, CANCELLED}

    /**
     * get removes the value, so a later get blocks again until another callback fills the slot.
     */
    private final BlockingQueue<String> openUDIDValue = new ArrayBlockingQueue<String>(1);
    private volatile State state = State.WAITING;

    public OpenUDIDFuture(Context context) {
        OpenUDID_manager.sync(context, this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        state = State.CANCELLED;
        return true;
    }

    @Override
    public boolean isCancelled() {
        return (state == State.CANCELLED);
    }

    @Override
    public boolean isDone() {
        return (state == State.DONE);
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        return openUDIDValue.take();
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        String value = openUDIDValue.poll(timeout, unit);
        if (value == null) throw new TimeoutException();
        return value;
    }

    @Override
    public void openUDIDInitialized(String value) {
        try {
            openUDIDValue.put(value);
            // DONE is set only after put succeeds, so isDone being true means a value was
            // delivered.
            state = State.DONE;
        } catch (InterruptedException e) {
            // interruption is ignored; the value stays unset
        }
    }
}
