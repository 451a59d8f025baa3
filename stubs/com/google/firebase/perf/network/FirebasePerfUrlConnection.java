// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (com.google.firebase:firebase-perf),
// whose backend can't run here: the connection is handed back as it is, without a network trace.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /** Returns the given URLConnection; the real library wraps it to record a trace. */
    public static Object instrument(Object connection) {
        return connection;
    }
}
