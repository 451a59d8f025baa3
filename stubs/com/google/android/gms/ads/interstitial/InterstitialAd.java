// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial): load() never
// gets an ad; it reports no fill to the callback later on the main thread, so no InterstitialAd object
// is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

public abstract class InterstitialAd {
    private static final List<String> requestedAdUnitIds = new ArrayList<>();

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        if (context == null || adUnitId == null || request == null) {
            throw new IllegalArgumentException("Context, ad unit id and request cannot be null.");
        }
        requestedAdUnitIds.add(adUnitId);
        // No ad server can be reached here: the request ends unfilled, reported after this call.
        if (loadCallback != null) {
            new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                    new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
        }
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    /** The ad unit ids loads were asked for, oldest first (no real SDK member; for tests). */
    public static List<String> getRequestedAdUnitIds() {
        return requestedAdUnitIds;
    }
}
