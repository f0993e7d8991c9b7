package com.tappx.ads;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs the jobs that may prompt for consent one after another, on the main thread: while a prompt
 * is showing (onStarted until onFinished) the next job waits.
 */
public final class ConsentPromptQueue {

    private final Queue<Runnable> jobs = new ArrayDeque<>();
    private boolean promptShowing;

    public void enqueue(Runnable job) {
        jobs.add(job);
        runWaiting();
    }

    public void onStarted() {
        promptShowing = true;
    }

    public void onFinished() {
        promptShowing = false;
        runWaiting();
    }

    private void runWaiting() {
        while (!promptShowing && !jobs.isEmpty()) {
            jobs.poll().run();
        }
    }
}
