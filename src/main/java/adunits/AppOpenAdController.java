package adunits;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.ads.open.OpenAdsController;

/** The app-open ad controller as the main screen drives it (load, then show when loaded). */
public class AppOpenAdController extends OpenAdsController {
    public AppOpenAdController(Context context, List<String> adIds) {
        super(context, adIds, null);
    }

    /** Image shown over the screen while the ad opens. */
    public void setBackgroundRes(int resId) {
        setImageResId(resId);
    }

    public void load() {
        preload();
    }

    public boolean isLoaded() {
        return isAdLoaded();
    }

    /** Shows a loaded ad if the app-open frequency cap allows it. */
    public boolean show(Activity activity) {
        return activity instanceof AppCompatActivity && showIfReady((AppCompatActivity) activity);
    }
}
