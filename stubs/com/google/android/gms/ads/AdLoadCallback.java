// Stand-in for Google Mobile Ads' AdLoadCallback (com.google.android.gms.ads): base of the
// full-screen formats' load callbacks; both events do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
