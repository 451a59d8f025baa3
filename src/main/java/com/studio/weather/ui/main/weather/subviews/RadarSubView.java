/*
 * Hosts a WebView that shows a weather radar map. The page is loaded from a remote-config address,
 * with the stored location, layer and metric as query parameters. onCreate inflates the layout,
 * crops the page edges with negative margins from remote config, loads the page and registers for
 * bus events; onDestroy undoes these steps. Once a non-blank page finishes, layer-change events
 * are applied by running script in the page, and the map is recentered 2.5 seconds later if a
 * location is known. pageLoaded is set only there and is never reset.
 */
package com.studio.weather.ui.main.weather.subviews;

import app.preferences.AppPreferences;

import org.greenrobot.eventbus.Subscribe;

import app.config.RemoteConfigManager2;

import common.ErrorLogger;
import app.weather.util.DateUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.RadarMargin;
import com.studio.weather.ui.main.MainActivity;

import app.radar.RadarLayers;

import app.permissions.DateFormatPatterns;

import app.weather.cards.WeatherCard;

import app.events.EventType;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

public class RadarSubView extends WeatherCard {

    private Context context;
    /**
     * Gates script calls, which need a finished map page.
     */
    private boolean pageLoaded;

    @BindView(R.id.web_radar)
    WebView webRadar;

    @BindView(R.id.progress_loading)
    ProgressBar progressBar;

    @BindView(R.id.view_overlay)
    View overlayView;

    private Unbinder unbinder;
    /**
     * -1 marks "no location yet"; onPageFinished checks for it before recentering.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Every callback is removed in onDestroy, so a pending refreshMap cannot reach a destroyed
     * WebView.
     */
    private final Handler handler = new Handler();

    public RadarSubView(Context context) {
        super(context);
        onCreate();
    }

    @Override
    public void onCreate() {
        this.context = getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.sub_view_radar, null);
        addView(rootView);
        unbinder = ButterKnife.bind(this, rootView);
        RadarMargin margin = RemoteConfigManager2.obtain().getRadarMargin();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webRadar.getLayoutParams();
        // Negative margins push the WebView past its parent's edges by the configured dp. For
        // example, a top value of 10 at density 3 gives -30 px.
        params.topMargin = -DateUtils.dpToPx(context, margin.top);
        params.bottomMargin = -DateUtils.dpToPx(context, margin.bottom);
        params.leftMargin = -DateUtils.dpToPx(context, margin.left);
        params.rightMargin = -DateUtils.dpToPx(context, margin.right);
        webRadar.setLayoutParams(params);
        // Runs before setDataForViews, so the first URL carries -1 for both coordinates.
        loadRadar();
        overlayView.setOnClickListener(this::onOverlayClick);
        EventBus.getDefault().register(this);
    }

    private void onOverlayClick(View view) {
        // The full radar opens only when the card sits inside MainActivity.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).showRadar();
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks are cancelled first, then the WebView is stopped and destroyed before the
        // bindings are cleared.
        handler.removeCallbacksAndMessages(null);
        if (webRadar != null) {
            webRadar.stopLoading();
            webRadar.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType message) {
        // Events that arrive before the map page has finished loading are ignored.
        if (message == EventType.RADAR_LAYER_CHANGED && pageLoaded) {
            applyOverlay(AppPreferences.getRadarLayerType(context));
        }
    }

    void applyOverlay(String option) {
        String overlayKey = RadarLayers.toOverlayKey(option);
        // Switches the page's overlay through its store, then updates the metric for the same
        // layer.
        String js = "javascript:" + "W.store.set('overlay', '" + overlayKey + "')";
        webRadar.loadUrl(js);
        updateMetric(option);
    }

    void updateMetric(String option) {
        final String metricUnit = RadarLayers.getMetricUnit(context, option);
        // Skipped when the layer has no metric unit or the view is unbound.
        if (!metricUnit.isEmpty() && webRadar != null) {
            final String overlayKey = RadarLayers.toOverlayKey(option);
            String script = String.format("W.overlays.%s.setMetric('%s')", overlayKey, metricUnit);
            webRadar.loadUrl("javascript:" + script);
            ErrorLogger.log("changeMetric:\n" + script);
        }
    }

    @Override
    public void setDataForViews(Address address) {
        if (address != null) {
            latitude = address.getLatitude();
            longitude = address.getLongitude();
            // Only moves the map in the loaded page; the page URL is not rebuilt with the new
            // location.
            RadarLayers.setMapView(webRadar, latitude, longitude);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadRadar() {
        webRadar.setBackgroundColor(Color.TRANSPARENT);
        webRadar.loadUrl(getRadarUrl());
        WebSettings settings = webRadar.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setNeedInitialFocus(true);
        // File access is turned off; mixed content follows the WebView compatibility mode, and
        // offscreen pre-rastering is used only on API 23 and above.
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settings.setOffscreenPreRaster(true);
        }
        webRadar.setWebChromeClient(new WebChromeClient());
        webRadar.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The blank page swapped in after a failed load does not count as a loaded map.
                if (url != null && url.contains("blank")) return;
                pageLoaded = true;
                // Only center the map once a location has been set.
                if ((latitude != -1) & (longitude != -1)) {
                    handler.postDelayed(this::refreshMap, 2500);
                }
            }

            // Recenters on the stored location and reapplies the metric setting to the page.
            private void refreshMap() {
                RadarLayers.setMapView(webRadar, latitude, longitude);
                RadarLayers.applyMetricToMap(getContext(), webRadar, DateFormatPatterns.value);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only a host-lookup failure hides the view and swaps in a blank page; skipping
                // blank URLs prevents a failure on the blank page from repeating this.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP && view != null && !failingUrl.contains("blank")) {
                    view.setVisibility(View.GONE);
                    view.loadUrl("about:blank");
                }
            }
        });
    }

    private String getRadarUrl() {
        // The query holds the current latitude, longitude, overlay key and metric parameters.
        // application_id is appended unless the legacy check below holds, and the result is passed
        // through ServerHost.url.
        String urlBase = RemoteConfigManager2.obtain().getRadarDomain();
        String layerType = AppPreferences.getRadarLayerType(context);
        // The legacy endpoint is called without an application id unless that is enabled in the config.
        boolean isLegacyRadar = TextUtils.equals(urlBase, "http://radar.example/en/apiv2/radarWeather.php") && !RemoteConfigManager2.obtain().isRadarAppIdEnabled();
        String apiBaseParams = isLegacyRadar ? "?lat=" + latitude + "&lng=" + longitude + "&overlay=" + RadarLayers.toOverlayKey(layerType) + RadarLayers.buildMetricQuery(getContext(), layerType)
                                             : "?lat=" + latitude + "&lng=" + longitude + "&overlay=" + RadarLayers.toOverlayKey(layerType) + RadarLayers.buildMetricQuery(getContext(), layerType) + "&" + "application_id" + "=" + RemoteConfigManager2.obtain().getRadarAppId();
        return app.api.ServerHost.url(urlBase + apiBaseParams);
    }

    public boolean isPageNotLoaded() {
        return !pageLoaded;
    }
}
