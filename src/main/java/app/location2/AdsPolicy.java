package app.location2;

import v4.AdManager;

/** Whether ads may be requested at all: only once consent let the Mobile Ads SDK start. */
public final class AdsPolicy {
    private AdsPolicy() {
    }

    public static boolean isAllowed() {
        return AdManager.getInstance().isSdkStarted();
    }
}
