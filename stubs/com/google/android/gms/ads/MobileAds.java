// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): initialize() marks the SDK
// started and tells the listener later on the main thread, as the SDK does; there are no adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onInitializationComplete(InitializationStatus.NO_ADAPTERS));
        }
    }

    /** Whether initialize was called in this process (no real SDK member; for tests). */
    public static boolean isInitialized() {
        return initialized;
    }
}
