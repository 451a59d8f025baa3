// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (com.google.firebase.crashlytics). No report
// leaves the device: recorded exceptions are written to the log and kept, and
// getRecordedExceptions (not in the real API) lets a test read them.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.e("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
        recorded.add(throwable);
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
    }

    /** Exceptions recorded so far (stand-in only). */
    public List<Throwable> getRecordedExceptions() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }
}
