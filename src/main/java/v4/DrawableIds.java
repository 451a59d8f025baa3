package v4;

import com.studio.weather.R;

/** Image of the overlay before an app-open ad when the caller gives none. */
public final class DrawableIds {
    public static final int defaultLoadingImage = R.drawable.ads_loading_default;

    private DrawableIds() {
    }
}
