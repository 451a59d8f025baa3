package app.ads.open;

import android.content.Context;

import java.util.List;

import ads.AdCallback;
import ads.AppOpenAdManager;

/** The app-open ad controller as the resume-ad policy (app.location2.AppOpenAdManager) names it. */
public class OpenAdsController extends AppOpenAdManager {
    public OpenAdsController(Context context, List<String> adIds, AdCallback callback) {
        super(context, adIds, callback);
    }
}
