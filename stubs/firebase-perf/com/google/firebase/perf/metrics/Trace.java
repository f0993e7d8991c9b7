// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): times a trace
// locally and reports it nowhere.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String name;
    private long startMillis = -1;
    private long durationMillis = -1;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public String getName() { return name; }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startMillis >= 0 && durationMillis < 0) durationMillis = SystemClock.elapsedRealtime() - startMillis;
    }
}
