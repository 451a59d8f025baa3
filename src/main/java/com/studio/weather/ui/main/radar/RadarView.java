/*
 * Shows a weather radar page in a WebView that is created at runtime, and drives that page through
 * JavaScript calls. The constructor runs onCreate, which inflates the layout, binds the views and
 * then runs initViews. After that, setAddress either loads the full radar URL or, once a page has
 * loaded, only re-centres it. The pageFinished flag is shared by the WebViewClient callbacks,
 * setAddress and the refresh button. The first finished load schedules a delayed task that centres
 * the map and applies the selected overlay and metric unit. The layer comes from preferences or
 * the LayerControls panel, and the address arrows step through the repository's active addresses.
 */
package com.studio.weather.ui.main.radar;

import app.config.AnalyticsLogger;
import app.config.RemoteConfigManager2;
import app.permissions.DateFormatPatterns;
import app.preferences.AppPreferences;
import app.radar.RadarLayers;
import app.ui.ActivityView;

import base.BaseView;

import database.AppDatabase2;

import app.events.EventType;

import org.greenrobot.eventbus.EventBus;

import app.weather.util.DateUtils;
import common.ErrorLogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.RadarMargin;
import com.studio.weather.ui.custom.TextViewLight;
import com.studio.weather.ui.main.MainActivity;

import jsbridge.LayerSelectionListener;
import jsbridge.RadarJsBridge;

import layers.LayerControls;
import layers.LayerListListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the layer panel's listener and as the JS bridge's layer-selection listener, so both the
 * native panel and the page can change the layer or the layer list.
 */
public class RadarView extends BaseView implements ActivityView, LayerListListener, LayerSelectionListener {
    @BindView(R.id.btnRadarLayers)
    ImageView btnRadarLayers;
    @BindView(R.id.webViewRadarContainer)
    ViewGroup webViewRadarContainer;
    @BindView(R.id.ivClose)
    View ivClose;
    @BindView(R.id.rootView)
    ViewGroup rootView;
    @BindView(R.id.tvProgress)
    TextViewLight tvProgress;
    @BindView(R.id.frRadarLayers)
    FrameLayout frRadarLayers;
    @BindView(R.id.progressBar)
    LinearLayout progressBar;
    @BindView(R.id.ivPrevAddress)
    AppCompatImageView ivPrevAddress;
    @BindView(R.id.ivNextAddress)
    AppCompatImageView ivNextAddress;
    @BindView(R.id.btnRefreshRadar)
    AppCompatImageView btnRefreshRadar;
    @BindView(R.id.frServiceMaintaining)
    FrameLayout frServiceMaintaining;
    @BindView(R.id.tvAddressName)
    TextView tvAddressName;
    @BindView(R.id.tvCurrentLayer)
    TextView tvCurrentLayer;
    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Not bound from the layout; initViews creates it and adds it to webViewRadarContainer. It
     * stays null if creation throws, which is why every use checks it.
     */
    WebView webView;

    private Context context;
    private Unbinder unbinder;
    /**
     * Main-looper handler for the delayed map refresh and for layer-list updates; onDestroy clears
     * it so no queued task touches a destroyed WebView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LayerControls layersView;
    private Address address;
    /**
     * Starts as the full RadarLayers.LAYER_KEYS list and is replaced wholesale by updateLayerList.
     */
    private List<String> layerList = Arrays.asList(RadarLayers.LAYER_KEYS);
    /**
     * Overwritten in initViews with the layer saved in preferences, so this default only lasts
     * until construction finishes.
     */
    private String currentLayer = DateFormatPatterns.DEFAULT_LAYER;
    /**
     * Set true by the first onPageFinished of a non-blank page. It decides whether setAddress
     * reloads or only re-centres, and refresh or a blank error page resets it to false.
     */
    private boolean pageFinished = false;

    public RadarView(Context context) {
        super(context);
        onCreate();
    }

    /**
     * Finds the current address by id in the active list and shows only the arrows that have a
     * neighbour; for example, in a list of 3, index 0 shows next only, index 1 shows both, and an
     * id that is not found shows neither.
     */
    private void updateAddressArrows() {
        ivPrevAddress.setVisibility(GONE);
        ivNextAddress.setVisibility(GONE);

        List<Address> addressList = AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses();

        int curPosition = -1;
        for (int index = 0; index < addressList.size(); index ++) {
            if (Objects.equals(addressList.get(index).getId(), address.getId())) {
                curPosition = index;
                break;
            }
        }

        if (curPosition >= 0) {
            if (curPosition < addressList.size() - 1) {
                ivNextAddress.setVisibility(VISIBLE);
            }

            if (curPosition > 0) {
                ivPrevAddress.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Builds the radar page URL from the remote-config domain with lat, lng, overlay key and the
     * layer's metric query; application_id is appended except when the domain equals that one
     * fixed URL and the app id is disabled, and a null address yields the bare domain.
     */
    private String getMapRadarUrl() {
        final String appUrl = RemoteConfigManager2.obtain().getRadarDomain();
        if (address == null) return appUrl;
        if (TextUtils.equals(appUrl, "http://radar.maps.example/en/apiv2/map.php") && !RemoteConfigManager2.obtain().isRadarAppIdEnabled()) {
            return appUrl
                    + "?lat=" + address.getLatitude()
                    + "&lng=" + address.getLongitude()
                    + "&overlay=" + RadarLayers.toOverlayKey(currentLayer)
                    + RadarLayers.buildMetricQuery(getContext(), currentLayer);
        } else {
            return appUrl
                    + "?lat=" + address.getLatitude()
                    + "&lng=" + address.getLongitude()
                    + "&overlay=" + RadarLayers.toOverlayKey(currentLayer)
                    + RadarLayers.buildMetricQuery(getContext(), currentLayer)
                    + "&application_id=" + RemoteConfigManager2.obtain().getRadarAppId();
        }
    }

    /**
     * Copies the given keys into a fresh list, so a null argument becomes an empty list and
     * rebuildLayerControls then hides every layer control; exceptions are printed and swallowed.
     */
    private void updateLayerList(List<String> layerList) {
        try {
            this.layerList = new ArrayList<>();
            if (layerList != null) {
                this.layerList.addAll(layerList);
            }
            rebuildLayerControls();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView first, then drops pending handler tasks so refreshAfterDelay cannot
        // run against it, and unbinds last because unbind nulls the bound view fields.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        ErrorLogger.log("onPause");
        if (webView != null) {
            // Forwards the lifecycle so the page pauses its timers and animations while hidden.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ErrorLogger.log("onResume");
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * The refresh button is always shown; the layers button and label are shown only when there is
     * at least one layer key.
     */
    @Override
    public void showLayerControls() {
        if (btnRadarLayers != null && btnRefreshRadar != null) {
            btnRefreshRadar.setVisibility(VISIBLE);
            if (!DateUtils.isListEmpty(layerList)) {
                btnRadarLayers.setVisibility(VISIBLE);
                tvCurrentLayer.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onLayerSelected(String newLayer) {
        // Ignored until both a WebView and an address exist, since the overlay is pushed into the
        // loaded page.
        if (webView == null || address == null) return;

        AnalyticsLogger.logEventWithExtra("radar_layer_changed", newLayer);
        // currentLayer must be set before updateOverlay, which reads it for the overlay key.
        currentLayer = newLayer;
        tvCurrentLayer.setText(RadarLayers.getLayerLabel(getContext(), currentLayer));
        AppPreferences.setRadarLayerType(context, newLayer);
        if (layersView != null) layersView.onLayerChanged();
        updateOverlay(newLayer);
        EventBus.getDefault().post(EventType.RADAR_LAYER_CHANGED);
    }

    public void setAddress(Address address) {
        // A null address is ignored, leaving the previous address and map untouched.
        if (address == null) return;

        this.address = address;
        tvAddressName.setText(address.getFormattedAddress());
        tvAddressName.setVisibility(VISIBLE);
        // Before any page has finished, the full URL is loaded; afterwards only a JavaScript
        // setView is run, which avoids reloading the page.
        if (!pageFinished) {
            loadMapRadar(getMapRadarUrl());
        } else {
            centerMap();
        }
        updateAddressArrows();
    }

    @OnClick(R.id.btnRadarLayers)
    public void onBtnRadarLayersClicked() {
        // The panel is built on demand if it was never created, so layersView is not null below.
        if (layersView == null) {
            rebuildLayerControls();
        }

        btnRadarLayers.setVisibility(GONE);
        btnRefreshRadar.setVisibility(GONE);
        tvCurrentLayer.setVisibility(GONE);
        layersView.setVisibility(VISIBLE);
        frRadarLayers.setVisibility(VISIBLE);
        layersView.open();
    }

    /**
     * Resetting pageFinished makes the next onPageFinished schedule the delayed centre-and-overlay
     * task again.
     */
    @OnClick(R.id.btnRefreshRadar)
    public void onBtnRefreshRadarClicked() {
        if (address != null && webView != null) {
            pageFinished = false;
            webView.clearCache(true);
            loadMapRadar(getMapRadarUrl());
        }
    }

    @OnClick(R.id.ivClose)
    public void onClose() {
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).closeRadar();
        }
    }

    /**
     * The layout is inflated without attaching, then added and bound. Binding must happen before
     * initViews, which uses the bound fields.
     */
    @Override
    public void onCreate() {
        context = getContext();
        View mRootView = LayoutInflater.from(context).inflate(R.layout.layout_view_radar, this, false);
        addView(mRootView);
        unbinder = ButterKnife.bind(this, mRootView);
        initViews();
    }

    /**
     * Moves to the next active address. If the current id is not found, curPosition stays -1, so
     * -1 + 1 = 0 and a non-empty list jumps to its first entry; at the last index it returns.
     */
    @OnClick(R.id.ivNextAddress)
    public void onNextAddress() {
        List<Address> addressList = AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses();

        int curPosition = -1;
        for (int index = 0; index < addressList.size(); index ++) {
            if (Objects.equals(addressList.get(index).getId(), address.getId())) {
                curPosition = index;
                break;
            }
        }

        if (curPosition + 1 >= addressList.size()) return;
        setAddress(addressList.get(curPosition + 1));
    }

    @OnClick(R.id.ivPrevAddress)
    public void onPrevAddress() {
        List<Address> addressList = AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses();

        int curPosition = -1;
        for (int index = 0; index < addressList.size(); index ++) {
            if (Objects.equals(addressList.get(index).getId(), address.getId())) {
                curPosition = index;
                break;
            }
        }

        // Stops when the current address is first or was not found (-1).
        if (curPosition <= 0 || curPosition > addressList.size() - 1) return;
        setAddress(addressList.get(curPosition - 1));
    }

    /**
     * The overlay key is taken from currentLayer while the metric uses the argument; both callers
     * pass the layer currentLayer already holds, so the two match.
     */
    void updateOverlay(String newOverlay) {
        if (!TextUtils.isEmpty(newOverlay) && webView != null) {
            String overlayStr = RadarLayers.toOverlayKey(currentLayer);
            // Switches the page's overlay by setting 'overlay' in the page's W.store via a
            // javascript: URL.
            webView.loadUrl("javascript:" + "W.store.set('overlay', '" + overlayStr + "')");
            updateMetric(newOverlay);
        }
    }

    /**
     * Posted to the main-thread handler because updateLayerList rebuilds views, so this can be
     * called from any thread.
     */
    @Override
    public void setLayerList(List<String> inLayerList) {
        handler.post(() -> updateLayerList(inLayerList));
    }

    void updateMetric(String layerKey) {
        // An empty unit skips the call, so layers without a metric keep the page's own unit.
        String metricUnit = RadarLayers.getMetricUnit(context, layerKey);
        if (!TextUtils.isEmpty(metricUnit) && webView != null) {
            StringBuilder builder = new StringBuilder();
            // Produces W.overlays.<overlayKey>.setMetric('<unit>') for the given layer.
            builder.append("W.overlays."
                    + RadarLayers.toOverlayKey(layerKey)
                    + ".setMetric('"
                    + metricUnit + "')");
            webView.loadUrl("javascript:" + builder.toString());
            ErrorLogger.log("changeMetric:\n" + builder.toString());
        }
    }

    protected void initViews() {
        // The layer label and the controls are built from the saved layer before the WebView
        // exists.
        currentLayer = AppPreferences.getRadarLayerType(context);
        tvCurrentLayer.setText(RadarLayers.getLayerLabel(getContext(), currentLayer));
        rebuildLayerControls();
        btnRefreshRadar.setVisibility(VISIBLE);
        btnRadarLayers.setVisibility(VISIBLE);
        tvCurrentLayer.setVisibility(VISIBLE);
        ivPrevAddress.setVisibility(GONE);
        ivNextAddress.setVisibility(GONE);
        // With the app id enabled, the layers button and label stay hidden here.
        if (RemoteConfigManager2.obtain().isRadarAppIdEnabled()) {
            btnRadarLayers.setVisibility(GONE);
            tvCurrentLayer.setVisibility(GONE);
        }

        try {
            this.webView = new WebView(context);
            RadarMargin radarMargin = RemoteConfigManager2.obtain().getRadarMargin();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Negative margins taken from remote config (converted from dp to px) make the WebView
            // larger than its container by those amounts, so the page edges are cropped.
            layoutParams.topMargin = -DateUtils.toPx(context, radarMargin.top);
            layoutParams.bottomMargin = -DateUtils.toPx(context, radarMargin.bottom);
            layoutParams.leftMargin = -DateUtils.toPx(context, radarMargin.left);
            layoutParams.rightMargin = -DateUtils.toPx(context, radarMargin.right);
            webView.setLayoutParams(layoutParams);
            webViewRadarContainer.addView(webView);
            ErrorLogger.log("bottomMargin: " + DateUtils.toPx(context, radarMargin.bottom));
        } catch (Exception ex) {
            // A failure here is logged and leaves webView null, which disables loading and
            // JavaScript calls.
            ErrorLogger.logError(ex);
        }

        // The dark colour is applied only when the WebView was created.
        if (AppPreferences.isDarkBackgroundEnabled(context)) {
            if (webView != null) {
                webView.setBackgroundColor(getResources().getColor(R.color.colorDarkBackground));
                rootView.setBackgroundColor(getResources().getColor(R.color.colorDarkBackground));
            }
        }
    }

    public void rebuildLayerControls() {
        // Each rebuild replaces the panel with a new LayerControls instance, so state held by the
        // old panel is discarded.
        frRadarLayers.removeAllViews();
        if (!DateUtils.isListEmpty(layerList)) {
            btnRadarLayers.setVisibility(VISIBLE);
            tvCurrentLayer.setVisibility(VISIBLE);
            frRadarLayers.setVisibility(VISIBLE);
            layersView = new LayerControls(context, layerList, this);
            frRadarLayers.addView(layersView);
        } else {
            btnRadarLayers.setVisibility(GONE);
            tvCurrentLayer.setVisibility(GONE);
            frRadarLayers.setVisibility(GONE);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void loadMapRadar(String radarUrl) {
        if (webView == null) return;
        ErrorLogger.log("loadMapRadar:\n" + radarUrl);

        if (RemoteConfigManager2.obtain().isRadarHidden()) {
            if (frServiceMaintaining != null) {
                frServiceMaintaining.setVisibility(VISIBLE);
                webView.setVisibility(GONE);
            }
            return;
        }

        // The page stays hidden until onPageFinished shows it, so a half-loaded map is not
        // displayed.
        webView.clearCache(true);
        webView.setVisibility(GONE);
        tvError.setVisibility(GONE);
        if (!DateUtils.isNetworkAvailable(context)) {
            ToastUtils.showLong(context.getString(R.string.error_network));
            tvError.setVisibility(VISIBLE);
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Offscreen pre-rastering is only available from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(true);
        }
        if (RemoteConfigManager2.obtain().isRadarAppIdEnabled()) {
            // The bridge is exposed to page scripts under the name "Android", only when the app id
            // is enabled.
            webView.addJavascriptInterface(new RadarJsBridge(context, this), "Android");
        }
        webView.loadUrl(app.api.ServerHost.url(radarUrl));

        // Controls are hidden while loading; onPageFinished brings back the refresh button.
        frServiceMaintaining.setVisibility(GONE);
        btnRadarLayers.setVisibility(GONE);
        btnRefreshRadar.setVisibility(GONE);
        tvCurrentLayer.setVisibility(GONE);
        tvProgress.setVisibility(GONE);

        /*
            Web Chrome Client
         */
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        /*
           Web View Client
        */
        webView.setWebViewClient(new WebViewClient() {
            // Centres the map and applies the overlay once the page scripts have had 2500 ms to
            // set up the W objects.
            private void refreshAfterDelay() {
                centerMap();
                updateOverlay(currentLayer);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The blank page swapped in after a failed load does not count as a loaded map.
                if (url != null && url.contains("blank")) {
                    pageFinished = false;
                    view.setVisibility(GONE);
                    if (progressBar != null) progressBar.setVisibility(GONE);
                    if (btnRefreshRadar != null) btnRefreshRadar.setVisibility(VISIBLE);
                    return;
                }

                // Only the first finish of a load cycle schedules the refresh, so repeated
                // onPageFinished calls for the same load do not queue it again.
                if (!pageFinished) {
                    pageFinished = true;
                    handler.postDelayed(this::refreshAfterDelay, 2500);
                }

                try {
                    if (webView != null) {
                        webView.setVisibility(VISIBLE);
                        progressBar.setVisibility(GONE);
                        frServiceMaintaining.setVisibility(GONE);
                        btnRefreshRadar.setVisibility(VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) progressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a host-lookup failure the page is swapped for about:blank, which
                // onPageFinished treats as a failed load; the "blank" check keeps the blank page
                // itself from being replaced again.
                if (errorCode == ERROR_HOST_LOOKUP) {
                    if (view != null && !failingUrl.contains("blank")) {
                        view.setVisibility(View.GONE);
                        view.loadUrl("about:blank");
                        if (tvError != null) tvError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Re-centres the already loaded map on the current address without a reload; a null address
     * throws inside the try and is printed and ignored.
     */
    public void centerMap() {
        try {
            if (webView != null) {
                double latitude = address.getLatitude();
                double longitude = address.getLongitude();
                webView.loadUrl("javascript:" + "W.maps.setView([" + latitude + "," + longitude + "])");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
