package ads;

/**
 * AppOpenAdManager also fires onAdDismissed when the splash ends without any ad shown.
 */
public interface AdCallback {
    // Called when an ad is loaded.
    void onAdLoaded();

    // Called when an ad is dismissed.
    void onAdDismissed();

    // Called when an ad is shown.
    void onAdShowed();
}
