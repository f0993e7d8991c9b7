// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): the collection
// switch and the traces, which are timed locally and reported nowhere.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean collectionEnabled = true;

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public boolean isPerformanceCollectionEnabled() {
        return collectionEnabled;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public Trace newTrace(String name) {
        return Trace.create(name);
    }

    public static Trace startTrace(String name) {
        Trace trace = Trace.create(name);
        trace.start();
        return trace;
    }
}
