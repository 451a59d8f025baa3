package v4;

import com.studio.weather.R;

/** Strings of the loading dialog shown before an app-open ad. */
public final class StringIds {
    public static final int loadingTitle = R.string.ads_loading_title;
    public static final int loadingMessage = R.string.ads_loading_message;

    private StringIds() {
    }
}
