// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (firebase-perf is not
// served here): the connection is handed back as it is, without network timing.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
