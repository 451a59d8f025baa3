package v4;

import com.studio.weather.R;

/** View ids inside the layouts of LayoutIds. */
public final class ViewIds {
    public static final int loadingImage = R.id.ads_loading_image;
    public static final int adContainer = R.id.ads_banner_container;

    private ViewIds() {
    }
}
