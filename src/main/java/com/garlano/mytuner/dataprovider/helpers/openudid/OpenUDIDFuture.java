package com.garlano.mytuner.dataprovider.helpers.openudid;

import android.content.Context;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future for a single value that OpenUDID_manager hands back through the listener callback.
 * Constructing it starts the sync.
 */
public class OpenUDIDFuture implements Future<String>, OpenUDID_manager.OpenUDIDListener {

    public enum State {WAITING, DONE, CANCELLED}

    /**
     * Holds at most one value. Each get puts the value back, so later gets return it too.
     */
    private final BlockingQueue<String> openUDIDValue = new ArrayBlockingQueue<String>(1);
    // Distinct instance compared by identity; placed in the queue to release waiting getters on cancel.
    private static final String CANCELLED_VALUE = new String();
    private volatile State state = State.WAITING;

    public OpenUDIDFuture(Context context) {
        OpenUDID_manager.sync(context, this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (state != State.WAITING) return false;
        state = State.CANCELLED;
        openUDIDValue.offer(CANCELLED_VALUE);
        return true;
    }

    @Override
    public boolean isCancelled() {
        return (state == State.CANCELLED);
    }

    @Override
    public boolean isDone() {
        return (state != State.WAITING);
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        // Blocks until the callback delivers. The value is put back for the next get.
        String value = openUDIDValue.take();
        if (value == CANCELLED_VALUE) {
            openUDIDValue.offer(value);
            throw new CancellationException();
        }
        openUDIDValue.offer(value);
        return value;
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        String value = openUDIDValue.poll(timeout, unit);
        // poll returns null only when the timeout expires.
        if (value == null) throw new TimeoutException();
        if (value == CANCELLED_VALUE) {
            openUDIDValue.offer(value);
            throw new CancellationException();
        }
        openUDIDValue.offer(value);
        return value;
    }

    @Override
    public void openUDIDInitialized(String value) {
        if (state == State.CANCELLED) return;
        try {
            // put rejects null with NullPointerException, so state stays WAITING for a null value.
            openUDIDValue.put(value);
            state = State.DONE;
        } catch (InterruptedException e) {
            // The value stays unset; the interrupt flag is set again for the caller to see.
            Thread.currentThread().interrupt();
        }
    }
}
