package app.ads;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.ads.AdView;

/** Helpers for ad unit ids and ad views. */
public final class AdIdUtils {
    private AdIdUtils() {
    }

    /**
     * Hides all but the last 4 characters of an ad unit id, for logs and analytics:
     * "ca-app-pub-123/4567890" gives "******************7890".
     */
    public static String maskAdId(String adId) {
        if (adId == null || adId.length() <= 4) {
            return adId;
        }
        StringBuilder masked = new StringBuilder(adId.length());
        for (int i = 0; i < adId.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(adId.substring(adId.length() - 4)).toString();
    }

    /**
     * Makes the ad view the container's only child, taking it out of any earlier parent first. Does
     * nothing when either is null.
     */
    public static void attachToContainer(ViewGroup container, AdView adView) {
        if (container == null || adView == null) {
            return;
        }
        ViewParent parent = adView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
