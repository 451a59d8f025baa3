/*
 * Listener base whose ad lifecycle hooks all do nothing, so subclasses override only needed
 * events.
 */
package ads;

public abstract class AdListener2 {
    public void onAdStart() {
    }

    public void onAdFullScreenDismissed() {
    }

    public void onAdLoadFailed(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdShowed() {
    }

    public void onAdWillShowFullScreen() {
    }
}
