package v4;

import com.studio.weather.R;

/** Layouts of the ad code: the overlay before an app-open ad, and the bottom banner's frame. */
public final class LayoutIds {
    public static final int loadingView = R.layout.view_ads_loading;
    public static final int bannerLayout = R.layout.layout_ads_banner;

    private LayoutIds() {
    }
}
