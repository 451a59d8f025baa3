package adunits;

import ads.AdListener2;

/** Banner listener of the main screen: load failures arrive as onAdFailedToLoad. */
public abstract class OpenAdsHelperListener extends AdListener2 {
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        onAdFailedToLoad(errorCode);
    }
}
