/*
 * Hosts the main weather screen: a pager of per-address weather detail views, a side drawer, a
 * radar overlay and a bottom banner, and runs the ad-consent, app-open-ad and permission flows
 * around them. Startup runs consent first, holding back drawing while consent is requested, then
 * initializes the ad SDK and an optional app-open ad behind a splash. Only when onAdOPACompleted
 * runs does startMainFlow go on to location, settings, alert and warning intents and the chain of
 * permission dialogs. MainPresenter delivers addresses to onAddressesLoaded, which keeps matching
 * detail views, rebuilds the pager and creates further views one by one on delayed handler posts.
 * Broadcast receivers react to connectivity changes, minute ticks and in-app actions, while shared
 * flags such as isLocationRequested, isPaused and pendingAddressUpdate carry state between
 * dialogs, permission results and lifecycle callbacks.
 */
package com.studio.weather.ui.main;

import app.ads.AdLogger;

import v4.AdManager;
import v4.AdSettings;
import ads.ConsentListener;
import ads.ConsentManager;
import ads.ConsentStatus;

import ads.AdCallbackUtils;
import adunits.AppOpenAdController;
import ads.BannerAdController;
import adunits.OpenAdsHelperListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import appcontext.AppContextHolder;

import app.ui.BaseActivity2;

import app.billing.BillingManager;
import app.billing.PremiumManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.navigation.NavigationView;
import com.studio.weather.BaseApplication;
import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.OPAStatus;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.helper.weather_warning.WeatherWarningHelper;
import com.studio.weather.ui.custom.CirclePageIndicator;
import com.studio.weather.ui.custom.CustomViewPager;
import com.studio.weather.ui.custom.StatusBarView;
import com.studio.weather.ui.daily.DailyDetailsFragment;
import com.studio.weather.ui.hourly.HourlyDetailsFragment;
import com.studio.weather.ui.main.radar.RadarView;
import com.studio.weather.ui.main.weather.WeatherDetailsView;
import com.studio.weather.ui.menu.NavigationMenu;
import com.studio.weather.ui.mylocation.MyLocationActivity;
import com.studio.weather.ui.premium.UpgradePremiumActivity;
import com.studio.weather.ui.widgets.WidgetSettingsActivity;

import app.weather.util.DateUtils;
import common.ErrorLogger;
import app.util.PrefsStore;

import app.config.AnalyticsLogger;
import app.config.RemoteConfigManager2;

import app.home.subview.HomeSubViewsFragment;

import database.AppDatabase2;

import app.events.DataChangedEvent;
import app.events.EventType;

import app.moonphase.MoonCalendarFragment;

import navigation.NavigationListener;
import mvp.MainView;
import ads.AdCallback;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadScheduler;
import org.greenrobot.eventbus.EventBus;

import app.api.HttpFetcher;

import app.notification.OngoingNotificationHelper;

import app.location2.AppOpenAdManager;
import app.location2.DailyNewsManager;
import openads.OpenAdsHelper;

import page.WeatherPageListener;

import pager.WeatherPagerAdapter;

import app.permissions.PermissionHelper;

import app.preferences.AppPreferences;

import startup.AppStarter;

import styles.StyleableConfig;

import app.update.InAppUpdateUtils;

import utils.BackgroundPermissionHelper;
import utils.CrashHandler;
import app.weather.util.FragmentHelper;
import app.weather.util.ScreenMetrics;
import app.weather.util.WeatherUtils;

import ui.warning.WarningDialog;

import weather.warning.WeatherWarningMessage;

import app.permissions.AppActions;
import app.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class implements the drawer menu, presenter view, page, app-open-ad and ad callbacks itself,
 * so the same instance is passed as the listener to NavigationMenu, MainPresenter,
 * WeatherPagerAdapter, WeatherDetailsView and OpenAdsHelper.
 */
@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity2 implements NavigationListener, MainView, WeatherPageListener, OpenAdsHelper.Callback, AdCallback {

  /**
   * These views are filled by ButterKnife.bind in onCreate, so they are null until that call
   * returns.
   */
  @BindView(R.id.view_main)
  View viewMain;
  @BindView(R.id.drawer_layout)
  DrawerLayout drawerLayout;
  @BindView(R.id.fr_navigation_menu)
  FrameLayout frNavigationMenu;
  @BindView(R.id.fr_radar)
  FrameLayout frRadar;
  @BindView(R.id.fr_bottom_banner)
  FrameLayout frBottomBanner;
  /**
   * The splash container's visibility also works as state: isSplashVisible decides whether loadAds
   * starts an app-open ad, whether onLocationClick returns early and whether back presses are
   * ignored.
   */
  @BindView(R.id.fr_splash)
  ViewGroup frSplash;
  @BindView(R.id.nav_view)
  NavigationView navView;
  @BindView(R.id.view_pager_addresses)
  CustomViewPager viewPagerAddresses;
  @BindView(R.id.circle_page_indicator)
  CirclePageIndicator circlePageIndicator;
  @BindView(R.id.iv_background_permission)
  View ivBackgroundPermission;
  @BindView(R.id.status_bar_view)
  StatusBarView statusBarView;

  /**
   * Created and attached in onCreate after initConsentAndAds, and detached in onDestroy.
   */
  private MainPresenter mainPresenter;
  private WeatherPagerAdapter pagerAdapter;
  /**
   * initRadarView creates it at most once and adds it to frRadar; in lite mode or with radar
   * disabled it stays null until showRadarForAddress creates it on demand.
   */
  public RadarView radarView;

  /**
   * Set to this activity in onCreate, so dialogs can use it as their context and
   * openLocationSourceSettings can cast it to Activity.
   */
  private Context appContext;
  private AppOpenAdController appOpenAd;
  private ConsentManager consentManager;
  private NavigationMenu navigationMenu;

  private MaterialDialog locationDialog;
  private MaterialDialog networkDialog;
  private MaterialDialog overlayPermissionDialog;
  private MaterialDialog locationPermissionDialog;
  private WarningDialog weatherAlertDialog;

  /**
   * Detail views keyed by address id. The pager adapter receives this map, and is handed it again
   * after each insertion; retainWeatherDetailsViews swaps in a new map, so a reference returned by
   * getWeatherDetailsViews goes stale after an address reload.
   */
  private Map<Long, WeatherDetailsView> weatherDetailsViews = new HashMap<>();
  /**
   * Current addresses in pager order, cleared and refilled in place by onAddressesLoaded;
   * onCurrentAddressUpdated rewrites only index 0, and showRadar treats the last index specially.
   */
  private final ArrayList<Address> addresses = new ArrayList<>();

  /**
   * isPaused makes onAddressesLoaded defer a new address list to onResume; isClosing, set in
   * onDestroy and by the exit dialog, stops further detail view creation.
   */
  private volatile boolean isPaused = false;
  private volatile boolean isClosing = false;
  /**
   * True while a current-location request is in flight; requestCurrentLocation ignores repeat
   * calls while it is set, and hideLoading, the settings result and the network and GPS dialog
   * cancels clear it.
   */
  private boolean isLocationRequested = false;
  /**
   * Set by onLocationClick so that a later connectivity broadcast or location permission grant
   * resumes the update; cleared when the user cancels a dialog, GPS stays off after settings, or
   * permission is denied.
   */
  private boolean isLocationPermissionPending = false;
  /**
   * Set when addresses arrive while paused; onResume then re-subscribes to the list, and
   * handleMyLocationResult stores the target page name instead of navigating.
   */
  private boolean pendingAddressUpdate = false;
  public boolean openSettingsRequested = false;
  /**
   * Set when the user agreed to background location on Android 11+ before foreground location was
   * granted, so the 1004 permission result asks for background location next; every other
   * permission result clears it.
   */
  private boolean backgroundLocationPending = false;
  /**
   * Set when the widget settings extra arrives while an app-open ad is showing; onResume opens
   * widget settings once the ad is gone.
   */
  private boolean widgetSettingsPending = false;

  /**
   * All delayed UI work is posted here, and onDestroy removes every pending callback and message
   * from it.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Last posted page offset update; scheduleUpdatePageOffset cancels it before posting a new one,
   * so only the latest page selection is applied.
   */
  private Runnable radarRunnable;

  /**
   * Index of the selected page, updated in onPageSelected and reset to 0 each time the pager is
   * rebuilt.
   */
  private int currentPosition = 0;
  /**
   * Height in pixels of the ad view reported by the app-open ad listener, or 0 when the ad starts
   * or fails; used as top padding of the current detail view and as the pager's page offset.
   */
  private int headerHeight = 0;

  /**
   * Formatted address name to select once pages exist; showPage and showPendingAddressPage reset
   * it to an empty string after use.
   */
  private String pendingAddressName = "";

  /**
   * Consent progress: REQUESTING holds back drawing and makes a later form or result show the
   * splash, UPDATED means a form was loaded and shown, GATHERED means consent is settled, and
   * TIMEOUT lets finishSplashIfReady hide the splash.
   */
  private ConsentStatus consentStatus = ConsentStatus.NONE;
  /**
   * App-open ad progress: NONE lets loadAds start one, LOADING is set while OpenAdsHelper loads
   * it, and COMPLETED makes onAdOPACompleted run its startup work only once.
   */
  private OPAStatus opaStatus = OPAStatus.NONE;

  /**
   * Receives consent results from ConsentManager.requestConsent; a loaded form and a gathering
   * result both end in onConsentCompleted, while a timeout only records the state.
   */
  private final ConsentListener consentListener = new ConsentListener() {

    // Called when the shown consent form closes, whatever the error, so ads are initialized or
    // skipped according to the updated consent.
    private void onFormDismissed(com.google.android.ump.FormError formError) {
      onConsentCompleted();
    }

    @Override
    public void onTimeout() {
      ErrorLogger.log("consentTimeout");
      // Only a request that is still pending becomes TIMEOUT, so a late timeout cannot overwrite
      // UPDATED or GATHERED.
      if (consentStatus == ConsentStatus.REQUESTING) {
        consentStatus = ConsentStatus.TIMEOUT;
      }
    }

    @Override
    public void onFormLoaded(ConsentManager consentManager) {
      // Results that arrive after the activity started finishing or was destroyed are dropped.
      if (isFinishing() || isDestroyed()) {
        return;
      }
      ErrorLogger.info("consentFormLoaded");

      // While REQUESTING, drawing is blocked; the splash is made visible before the status change
      // below lets drawing resume, so the first drawn frame already shows it.
      if (consentStatus == ConsentStatus.REQUESTING) {
        showSplash();
      }

      consentStatus = ConsentStatus.UPDATED;

      consentManager.showForm(MainActivity.this, this::onFormDismissed);
    }

    @Override
    public void onGatheringComplete(com.google.android.ump.FormError formError) {
      if (isFinishing() || isDestroyed()) {
        return;
      }
      ErrorLogger.log("consentGatheringComplete, canRequestAds = " + consentManager.canRequestAds());

      if (consentStatus == ConsentStatus.REQUESTING) {
        showSplash();
      }

      // onConsentCompleted runs before GATHERED is stored, so initializeMobileAdsSdk still sees
      // the old status and resets AdManager first.
      onConsentCompleted();

      consentStatus = ConsentStatus.GATHERED;
    }
  };

  /**
   * Guards the delayed banner, interstitial and app-open ad setup so loadAds posts it at most once
   * per SDK initialization; initializeMobileAdsSdk clears it again.
   */
  private boolean otherAdsInitialized = false;
  /**
   * Runs 2 seconds after loadAds posts it and rechecks isAdsEnabled at run time before marking the
   * setup done.
   */
  private final Runnable initOtherAdsRunnable = () -> {
    if (isAdsEnabled()) {
      otherAdsInitialized = true;
      ErrorLogger.log("runnableInitOtherAds");
      initBannerAds();
      initInterstitialAds();
      reloadBanner();
      loadAppOpenAd();
    }
  };

  /**
   * With ads enabled and consent allowing requests, the SDK is initialized and loadAds takes over;
   * otherwise the main flow starts right away through onAdOPACompleted.
   */
  private void onConsentCompleted() {
    ErrorLogger.log("consentCompleted");

    if (isAdsEnabled() && consentManager.canRequestAds()) {
      initializeMobileAdsSdk();
    } else {
      onAdOPACompleted();
    }
  }

  /**
   * Marks consent as pending and installs the pre-draw listener that holds back drawing until a
   * consent callback changes the status.
   */
  private void waitConsentStatus() {
    ErrorLogger.warn("waitConsentStatus");

    consentStatus = ConsentStatus.REQUESTING;

    waitForConsentBeforeDrawing();
  }

  /**
   * Added to AdManager's ad controller in loadBannerAd; each callback updates headerHeight and
   * reapplies it to the current detail view.
   */
  private final OpenAdsHelperListener appOpenAdListener = new OpenAdsHelperListener() {
    @Override
    public void onAdStart() {
      super.onAdStart();
      headerHeight = 0;
      updateHeaderHeight();
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      // Uses the measured height of the loaded ad view; if the controller or its view is missing,
      // the previous height is kept.
      if (AdManager.getInstance().adController != null && AdManager.getInstance().adController.getAdView() != null) {
        headerHeight = AdManager.getInstance().adController.getAdView().getMeasuredHeight();
      }
      updateHeaderHeight();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
      super.onAdFailedToLoad(errorCode);
      headerHeight = 0;
      updateHeaderHeight();
    }
  };

  /**
   * Listens on the local broadcast action registered in onCreate and passes the action extra to
   * the presenter; intents without extras are ignored.
   */
  private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getExtras() != null && mainPresenter != null) {
        String action = intent.getExtras().getString("action");
        mainPresenter.onActionReceived(action);
      }
    }
  };

  /**
   * Last known connectivity, compared in connectivityReceiver to detect a reconnect.
   */
  private boolean isNetworkConnected = false;

  /**
   * Runs on each connectivity broadcast; all location and ad follow-ups happen only when
   * DateUtils.isLocationEnabled reports true, and isNetworkConnected is refreshed afterwards in
   * both cases.
   */
  private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        if (DateUtils.isLocationEnabled(context)) {
          if (!isNetworkConnected) {
            // Network reconnected. Init Ads again
            loadAdsWhenNetworkConnected();
          }

          if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
          }

          // With a single address and no request in flight, the stored addresses are reloaded and,
          // given permission and GPS, the current location is refreshed.
          if (addresses.size() == 1 && !isLocationRequested) {
            ErrorLogger.log("getLocationFromNetwork");

            if (mainPresenter != null) {
              mainPresenter.loadAddresses();
            }

            if (PermissionHelper.getInstance().hasLocationPermission(context)
            && WeatherUtils.isGpsEnabled(context)) {
              updateCurrentLocation();
            }
          }

          // A request made while this check was failing is completed now: by a location update
          // with permission, otherwise by reloading stored addresses.
          if (isLocationRequested) {
            if (PermissionHelper.getInstance().hasLocationPermission(context)) {
              updateCurrentLocation();
            } else if (mainPresenter != null) {
              // Update Database addresses when no Location Permission
              mainPresenter.loadAddresses();
            }
          }

          // A location tap that was waiting continues here: GPS off shows the GPS dialog,
          // otherwise the location is updated.
          if (isLocationPermissionPending) {
            if (!WeatherUtils.isGpsEnabled(context)) {
              showGpsDialog();
            } else {
              updateCurrentLocation();
            }
          }

          // Reapplies the header offset to the current page after the changes above.
          if (pagerAdapter != null) {
            pagerAdapter.updatePageOffset(currentPosition, headerHeight);
          }
        }

        isNetworkConnected = NetworkUtils.isConnected();
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    }
  };

  /**
   * ACTION_TIME_TICK arrives once a minute, and each existing detail view gets onTimeChanged.
   */
  private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (weatherDetailsViews == null || weatherDetailsViews.isEmpty()) {
        return;
      }
      for (Long id : weatherDetailsViews.keySet()) {
        WeatherDetailsView detailsView = weatherDetailsViews.get(id);
        if (detailsView != null) {
          detailsView.onTimeChanged();
        }
      }
    }
  };

  /**
   * setContentView and binding run before initConsentAndAds, which may block drawing of the
   * content view and show the splash; the presenter is created after ads are set up, and
   * loadAddresses runs after drawer, views and the launch intent are handled.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppStarter.start(this);
    super.onCreate(savedInstanceState);
    // Replaces the process-wide default uncaught exception handler with CrashHandler.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    AppPreferences.increaseAppOpenedTimes(this);

    AppContextHolder.INSTANCE.setHandler(StyleableConfig.DEFAULT);

    consentManager = ConsentManager.getInstance(getApplicationContext());
    AppOpenAdManager.recordBackgroundTime();
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    appContext = this;

    // Seeds the connectivity baseline so that, when already online, the first connectivity
    // broadcast is not treated as a reconnect.
    isNetworkConnected = NetworkUtils.isConnected();

    BillingManager.obtain(getApplicationContext()).queryPurchases();
    // The purchase session is keyed by this activity's hash code and released with the same key in
    // onDestroy.
    BillingManager.obtain(getApplicationContext()).setActivitySession(hashCode());

    BaseApplication.onMainActivityCreated(appContext);

    RemoteConfigManager2.obtain().init(appContext);

    initConsentAndAds();

    mainPresenter = new MainPresenter(appContext);
    mainPresenter.attach(this);

    initDrawerToggle();

    initViews();

    // Address extras of the launch intent are handled here; onNewIntent handles those of later
    // intents.
    handleAddressIntent(getIntent());

    initBackgroundPermissionIcon();

    WidgetUpdater.updateControllerService(this);

    // The drawer stays locked while ads are enabled until startMainFlow unlocks it.
    updateDrawerLockMode();

    mainPresenter.loadAddresses();

    AppPreferences.setScreenHeight(getApplicationContext(), ScreenMetrics.getScreenHeight(appContext));

    fetchCountryCodeByIp();

    // Registration failures are swallowed; onDestroy wraps unregistering in a try as well.
    try {
      LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver,
          new IntentFilter("com.storevn.weather.RECEIVER_APPLICATION"));
      registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_TIME_TICK);
      intentFilter.setPriority(998);
      registerReceiver(timeTickReceiver, intentFilter);
    } catch (Exception ignored) {
    }

    // When the fragment back stack empties, a required consent form gets another chance to show.
    getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
  }

  /**
   * Ads disabled goes straight to the main flow; existing consent starts the SDK at once with
   * status GATHERED, which also skips AdManager.reset; otherwise the consent form is requested.
   */
  private void initConsentAndAds() {
    BaseApplication.initMobileAds(getApplication());
    if (isAdsEnabled()) {
      AdManager.getInstance().registerActivity(hashCode());
      if (consentManager.canRequestAds()) {
        consentStatus = ConsentStatus.GATHERED;
        initializeMobileAdsSdk();
      } else {
        initConsentForm();
      }
    } else {
      onAdOPACompleted();
    }
  }

  /**
   * Removes the widget settings extra so it triggers once per intent; if an app-open ad is
   * showing, opening is deferred to onResume through widgetSettingsPending.
   */
  public void handleOpenWidgetSettingsIntent() {
    if (getIntent().getExtras() != null
        && getIntent().getExtras().containsKey("OPEN_WIDGET_SETTINGS")) {
      getIntent().removeExtra("OPEN_WIDGET_SETTINGS");
      if (AppOpenAdManager.isAdShowing()) {
        widgetSettingsPending = true;
        LogUtils.e("RETURN when OpenAdsHelper.isShowingAd");
      } else {
        openWidgetSettings();
      }
    }
  }

  private void openWidgetSettings() {
    startActivity(new Intent(getContext(), WidgetSettingsActivity.class));
  }

  /**
   * Shows the splash while the app-open ad loads; the status LOADING keeps loadAds from starting a
   * second one.
   */
  private void initAppOpenAd() {
    if (isAdsEnabled()) {
      AdLogger.log("initAppOpenAd");
      opaStatus = OPAStatus.LOADING;
      showSplash();
      OpenAdsHelper.startLoading(this, this);
    } else {
      onAdOPACompleted();
    }
  }

  /**
   * Entry point of the main flow once ads are resolved: the splash is hidden on every call, but
   * the startup work runs only once and not after destruction.
   */
  @Override
  public void onAdOPACompleted() {
    hideSplash();

    if (opaStatus != OPAStatus.COMPLETED && !isDestroyed()) {
      ErrorLogger.log("onAdOPACompleted");
      opaStatus = OPAStatus.COMPLETED;
      startMainFlow();

      handleOpenWidgetSettingsIntent();

      InAppUpdateUtils.checkForUpdate(this, RemoteConfigManager2.obtain().getAppUpdatePriority());

      OpenAdsHelper.markCompleted(getApplicationContext());
    }
  }

  @Override
  public void updateStatusBar() {
    statusBarView.update();
  }

  /**
   * Unlike updatePageOffset, applies right away without the delay or the current-position check.
   */
  @Override
  public void refreshPageOffset() {
    if (pagerAdapter != null) {
      pagerAdapter.updatePageOffset(currentPosition, headerHeight);
    }
  }

  // Keeps only the detail views of the current addresses and destroys the others
  private void retainWeatherDetailsViews() {
    // Example: existing views for ids 1, 2 and 3 and new addresses with ids 1, 3 and 4 give a new
    // map holding 1 and 3; view 2 is left in the old map and destroyed, and id 4 gets a view later
    // from the creation chain.
    Map<Long, WeatherDetailsView> weatherDetailsViewMap = new HashMap<>();
    for (int i = 0; i < addresses.size(); i++) {
      if (weatherDetailsViews.containsKey(addresses.get(i).getId())) {
        weatherDetailsViewMap.put(addresses.get(i).getId(), weatherDetailsViews.get(addresses.get(i).getId()));
        // Removing each kept view from the old map keeps destroyWeatherDetailsViews from
        // destroying it.
        weatherDetailsViews.remove(addresses.get(i).getId());
      }
    }

    destroyWeatherDetailsViews();

    weatherDetailsViews = weatherDetailsViewMap;
  }

  /**
   * Granted starts the ongoing notification and continues with the battery and pro version
   * dialogs; denied turns the ongoing notification setting off, dismisses the notification and
   * shows a toast, ending the chain.
   */
  @Override
  public void onNotificationPermissionResult() {
    super.onNotificationPermissionResult();

    if (PermissionHelper.getInstance().isNotificationEnabled(this)) {
      // Send Analytics event that user granted permission
      AnalyticsLogger.logEvent("post_notification_permission_granted");
      BaseApplication.startOngoingNotification(this);
      WidgetUpdater.updateControllerService(this);

      checkPermissionAndShowDialogs();
    } else {
      AppPreferences.setOngoingNotificationEnable(appContext, false);

      OngoingNotificationHelper.dismiss(appContext);

      DateUtils.showToast(this, R.string.notification_permission_denied, Toast.LENGTH_LONG);
    }
  }

  /**
   * Each call cancels the previous pending offset update and posts a new one 750 ms later, so
   * during rapid swipes only the last position is applied.
   */
  private void scheduleUpdatePageOffset(int nextPosition) {
    if (radarRunnable != null) {
      mainHandler.removeCallbacks(radarRunnable);
    }

    radarRunnable = () -> updatePageOffset(nextPosition);

    mainHandler.postDelayed(radarRunnable, 750);
  }

  /**
   * Marks settings as requested and resets the news switch in the menu, if the menu has been built
   * yet.
   */
  private void requestOpenSettings() {
    openSettingsRequested = true;
    if (navigationMenu != null) {
      navigationMenu.resetWeatherNewsSwitch();
    }
  }

  /**
   * Stops the creation chain when there are no addresses or the activity is closing; otherwise
   * creates the view at nextPosition after 500 ms.
   */
  private void scheduleCreateWeatherDetails(int nextPosition) {
    if (addresses.isEmpty() || isClosing) {
      return;
    }

    mainHandler.postDelayed(() -> createNextWeatherDetails(nextPosition), 500);
  }

  /**
   * Rebuilds the pager from scratch with the current addresses and detail views; used after each
   * address load and after a display language change.
   */
  private void initViewPager() {
    currentPosition = 0;
    pagerAdapter = new WeatherPagerAdapter(getSupportFragmentManager(), appContext, addresses, weatherDetailsViews, this);
    viewPagerAddresses.setAdapter(pagerAdapter);
    circlePageIndicator.setViewPager(viewPagerAddresses);
    // The indicator radius is 3 dp converted to pixels, e.g. 3 × density 2.75 = 8.25 px.
    circlePageIndicator.setRadius(3 * getResources().getDisplayMetrics().density);
    circlePageIndicator.setClickable(false);

    initPageChangeListener();
    // Installs the page listener before selecting page 0 or the pending address page.
    showPendingAddressPage();

    // View creation by this chain starts at index 2 and moves on one page every 500 ms; indexes 0
    // and 1 are not created by it.
    scheduleCreateWeatherDetails(2);

    scheduleUpdatePageOffset(currentPosition);

    updateVisibleWeatherViews();

    // Header padding is applied again after 500 ms, by which time more detail views may exist.
    mainHandler.postDelayed(this::updateHeaderHeight, 500);
  }

  /**
   * Only the slide callback adds behaviour: the main content moves along with the drawer.
   */
  private void initDrawerToggle() {
    ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null,
        R.string.app_slide_string_res_id, R.string.app_slide_string_res_id) {
      @Override
      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
      }

      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
      }

      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        if (drawerView.getId() == R.id.nav_view) {
          // Example: an 864 px wide drawer at slide offset 0.5 shifts the main view by 432 px.
          viewMain.setTranslationX(slideOffset * drawerView.getWidth());
        }
      }
    };
    drawerLayout.addDrawerListener(actionBarDrawerToggle);
  }

  public void hideSplash() {
    AdLogger.log("hideSplash");
    if (frSplash != null) {
      frSplash.setVisibility(View.GONE);
    }
  }

  private void showSplash() {
    AdLogger.log("showSplash");
    if (frSplash != null) {
      frSplash.setVisibility(View.VISIBLE);
    }
  }

  private boolean isSplashVisible() {
    return frSplash != null && frSplash.getVisibility() == View.VISIBLE;
  }

  /**
   * Posts an INTERSTITIAL_LOADING event with value false on the default EventBus.
   */
  private void postInterstitialLoadingEvent() {
    DataChangedEvent changedEvent = new DataChangedEvent(EventType.INTERSTITIAL_LOADING);
    changedEvent.setValue(Boolean.FALSE);
    EventBus.getDefault().post(changedEvent);
  }

  /**
   * Registered on the indicator, which is bound to the pager; a selection records the position,
   * debounces the offset update, and updates visibility and header padding of the new page.
   */
  private void initPageChangeListener() {
    circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(final int position) {
        currentPosition = position;
        scheduleUpdatePageOffset(position);

        updateVisibleWeatherViews();
        updateHeaderHeight();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
  }

  /**
   * Creates the radar on demand, then locks the drawer and hides pager and indicator; closeRadar
   * reverses these steps.
   */
  public void showRadarForAddress(Address updateAddress) {
    initRadarView();

    if (radarView != null) {
      try {
        lockDrawer();
        frRadar.setVisibility(View.VISIBLE);
        radarView.onShown();
        viewPagerAddresses.setVisibility(View.GONE);
        circlePageIndicator.setVisibility(View.GONE);

        radarView.setAddress(updateAddress);

        AnalyticsLogger.logEvent("radar_weather_detail");
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    }
  }

  /**
   * Needs more than one address. Example: with 3 addresses, positions 0 and 1 show their own
   * address, while position 2, the last one, shows address 0.
   */
  public void showRadar() {
    if (addresses.size() > 1) {
      try {
        Address updateAddress = addresses.get(currentPosition);

        if (currentPosition == addresses.size() - 1) {
          updateAddress = addresses.get(0);
        }

        showRadarForAddress(updateAddress);
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    }
  }

  /**
   * Creates the radar at most once; with frRadar null nothing is created.
   */
  private void initRadarView() {
    if (frRadar != null && radarView == null) {
      long t1 = SystemClock.elapsedRealtime();
      radarView = new RadarView(getContext());
      frRadar.addView(radarView);
      ErrorLogger.info("Finish init & add RadarView: " + (SystemClock.elapsedRealtime() - t1) + " ms");
    }
  }

  public void initViews() {
    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navView.getLayoutParams();
    // The drawer takes 80% of the screen width, e.g. 864 px on a 1080 px screen.
    layoutParams.width = (int) (ScreenMetrics.getScreenWidth(appContext) * 0.8F);
    navView.setLayoutParams(layoutParams);

    // The navigation menu is built after 500 ms and the radar after 1000 ms instead of during
    // onCreate; the radar is skipped here in lite mode or when disabled, and created later on
    // demand.
    mainHandler.postDelayed(this::initNavigationMenu, 500);

    frRadar.setVisibility(View.GONE);

    if (!RemoteConfigManager2.obtain().isLiteMode() && !RemoteConfigManager2.obtain().isRadarDisabled()) {
      mainHandler.postDelayed(this::initRadarView, 1000);
    }
  }

  private void initNavigationMenu() {
    if (frNavigationMenu != null) {
      long t1 = SystemClock.elapsedRealtime();
      navigationMenu = new NavigationMenu(appContext);
      navigationMenu.setNavigationMenuListener(this);
      frNavigationMenu.addView(navigationMenu);
      ErrorLogger.info("Finish init & add NavigationMenu: " + (SystemClock.elapsedRealtime() - t1) + " ms");
    }
  }

  /**
   * Initializes the ad SDK with remote-configured ad ids and loads ads; skipped when ads are off
   * or the activity is finishing or destroyed.
   */
  private void initializeMobileAdsSdk() {
    if (isAdsEnabled() && !isFinishing() && !isDestroyed()) {
      AdLogger.log("initializeMobileAdsSdk");

      // Lets loadAds schedule the delayed banner, interstitial and app-open ad setup again for
      // this initialization.
      otherAdsInitialized = false;

      // Avoid reset ads twice when initialize after consent
      if (consentStatus != ConsentStatus.GATHERED) {
        AdManager.getInstance().reset();
      }

      AdManager.getInstance()
          .initSdk(getApplication(), () -> {
          })
          .setAdIds(RemoteConfigManager2.obtain().getAdsIdList())
          .setCustomAdIds(RemoteConfigManager2.obtain().getCustomAdsIdList());

      loadAds();
    }
  }

  /**
   * The app-open ad is tried only while the splash is up, no attempt was made yet and AdSettings
   * allows it; in every other case onAdOPACompleted runs at once so the main flow does not wait
   * for an ad. The bottom banner loads right away, the other formats 2 seconds later.
   */
  public void loadAds() {
    if (isAdsEnabled()) {
      if (isSplashVisible() && opaStatus == OPAStatus.NONE
          && AdSettings.getInstance().isEnabled()) {
        initAppOpenAd();
      } else {
        // Invoke callback when not show OPA
        onAdOPACompleted();
      }

      // Load Ads
      loadBannerAd(getContainerView());

      // Removing before posting keeps at most one pending setup even when loadAds runs repeatedly.
      if (!otherAdsInitialized) {
        mainHandler.removeCallbacks(initOtherAdsRunnable);
        mainHandler.postDelayed(initOtherAdsRunnable, 2000);
      }
    } else {
      onAdOPACompleted();
    }
  }

  private void initBannerAds() {
    if (isAdsEnabled()) {
      AdManager.getInstance().loadBanner(this, null);
    }
  }

  private void reloadBanner() {
    if (isAdsEnabled()) {
      BannerAdController bannerAdController = AdManager.getInstance().getBannerController(this);
      if (bannerAdController != null) {
        bannerAdController.reloadBanner();
      }
    }
  }

  /**
   * With the native ad dialog enabled only a preload is made; otherwise an interstitial is loaded
   * for this activity.
   */
  private void initInterstitialAds() {
    if (isAdsEnabled()) {
      if (RemoteConfigManager2.obtain().isNativeAdDialogEnabled()) {
        AdManager.getInstance().preloadInterstitial(null);
      } else {
        AdManager.getInstance().loadInterstitial(this, null);
      }
    }
  }

  /**
   * Gets the app-open controller for this activity and starts loading it with the splash
   * background.
   */
  private void loadAppOpenAd() {
    if (isAdsEnabled()) {
      appOpenAd = AdManager.getInstance().getAppOpenAd(this);
      if (appOpenAd != null) {
        appOpenAd.setBackgroundRes(R.drawable.bg_splash);
        appOpenAd.load();
      }
    }
  }

  /**
   * Shows a loaded app-open ad, otherwise starts loading one; called when returning from other
   * screens, closing the radar or popping a fragment.
   */
  private void showAppOpenAd() {
    if (isAdsEnabled()) {
      if (appOpenAd != null && appOpenAd.isLoaded()) {
        appOpenAd.show(this);
      } else {
        loadAppOpenAd();
      }
    }
  }

  /**
   * On reconnect, consent that allows requests restarts ads at once; without it consent is
   * requested again through the same listener.
   */
  private void loadAdsWhenNetworkConnected() {
    if (isAdsEnabled() && consentManager.canRequestAds()) {
      ErrorLogger.warn("loadAdsWhenNetworkConnected - initializeMobileAdsSdk immediate");

      consentStatus = ConsentStatus.GATHERED;

      initializeMobileAdsSdk();
    } else {
      consentManager.requestConsent(this, consentListener);
    }
  }

  /**
   * Tells the current page it is visible and turns on the warning of the next page; missing views
   * are skipped and errors are logged.
   */
  public void updateVisibleWeatherViews() {
    try {
      WeatherDetailsView currentForecast = weatherDetailsViews.get(getAddressId(currentPosition));

      if (pagerAdapter != null && currentForecast != null) {
        currentForecast.onPageVisible();
      }

      // A next page exists only while currentPosition is before the adapter's last page.
      if (pagerAdapter != null && currentPosition < pagerAdapter.getCount() - 1) {
        WeatherDetailsView nextForecast = weatherDetailsViews.get(getAddressId(currentPosition + 1));
        if (nextForecast != null) {
          nextForecast.setWarningVisible(true);
        }
      }
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }

  /**
   * Without a network connection the consent request is skipped and the main flow starts at once;
   * connectivityReceiver requests consent later on reconnect.
   */
  private void initConsentForm() {
    if (!NetworkUtils.isConnected()) {
      ErrorLogger.log("RETURN initConsentForm when no network connected!");
      onAdOPACompleted();
      return;
    }

    waitConsentStatus();

    ErrorLogger.log("initConsentForm");

    consentManager.requestConsent(this, consentListener);
  }

  /**
   * Creates and binds a view only for an address that has none yet, then hands the updated map to
   * the adapter; index errors are logged instead of thrown.
   */
  private void createWeatherDetails(int position) {
    try {
      if (isClosing) {
        return;
      }
      if (!weatherDetailsViews.containsKey(addresses.get(position).getId())) {
        ErrorLogger.info("\n---\nCreateWeatherDetails - AddressID: " + addresses.get(position).getId() + "\n---");
        WeatherDetailsView nextForecast = new WeatherDetailsView(appContext, this);
        nextForecast.bindAddress(position, addresses.get(position).getId());
        weatherDetailsViews.put(addresses.get(position).getId(), nextForecast);

        if (pagerAdapter != null) {
          pagerAdapter.setWeatherViews(weatherDetailsViews);
        }
      }
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }

  /**
   * Returns 0 for an index at or past the end of the list.
   */
  public long getAddressId(int index) {
    try {
      if (index < addresses.size()) {
        return addresses.get(index).getId();
      }
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
    return 0;
  }

  /**
   * Fetches a country code on an I/O thread; the emitted value is ignored, and the useful result
   * is the string stored in preferences.
   */
  @SuppressLint("CheckResult")
  public void fetchCountryCodeByIp() {
    Observable
        .create(this::fetchCountryCode)
        .subscribeOn(Schedulers.io())
        .observeOn(MainThreadScheduler.mainThread())
        .subscribe(object -> {
        });
  }

  /**
   * A non-empty response is stored in preferences; any failure falls into the catch and emits an
   * empty string, and the stream completes afterwards in both cases.
   */
  private void fetchCountryCode(ObservableEmitter<String> emitter) {
    try {
      String url = app.api.ServerHost.url("http://gsp1.apple.com/pep/gcc");
      HttpFetcher fetcher = new HttpFetcher();
      String result = fetcher.fetchUrl(url);

      if (result != null && !result.isEmpty()) {
        PrefsStore.putString(getContext(), ".COUNTRY_CODE_BY_IP", result);
        ErrorLogger.log("CountryCodeByIP: " + result);
      }

      emitter.onNext(result.toLowerCase());
    } catch (Exception e) {
      emitter.onNext("");
    }
    emitter.onComplete();
  }

  /**
   * Dispatches on request codes: 1005 and 116 return from location settings, 1088 from the overlay
   * permission screen, and 221, 222 and 1192 from other screens, after which an app-open ad is
   * shown.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1005 || requestCode == 116) {
      // GPS now on completes the pending request; GPS still off drops both pending location flags.
      if (WeatherUtils.isGpsEnabled(appContext)) {
        updateCurrentLocation();
      } else {
        isLocationRequested = false;
        isLocationPermissionPending = false;
      }
    }

    // Overlay permission granted enables notifications and may go on to ask for background
    // location; denied turns notifications off.
    if (requestCode == 1088) {
      if (PermissionHelper.getInstance().canDrawOverlays(appContext)) {
        if (mainPresenter != null) {
          mainPresenter.setNotificationEnabled(true);
        }

        Toast.makeText(getContext(), getContext().getString(R.string.entable_overlay_notification), Toast.LENGTH_LONG)
            .show();

        requestBackgroundLocationIfNeeded();
      } else {
        WeatherUtils.showToast(appContext, appContext.getString(R.string.activate_overlay_permission));

        if (mainPresenter != null) {
          mainPresenter.setNotificationEnabled(false);
        }
      }
    }

    if (requestCode == 221 || requestCode == 222 || requestCode == 1192) {
      if (requestCode == 221) {
        handleMyLocationResult(data);
      }
      // show ads when user back from MyLocation screen
      showAppOpenAd();
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  // Update address from MyLocation screen
  private void handleMyLocationResult(Intent data) {
    // While the address list is waiting for onResume, the name is kept for showPendingAddressPage;
    // otherwise the back stack is cleared and the page is shown after 250 ms.
    if (data != null && data.getExtras() != null) {
      String action = data.getExtras().getString("action");
      if (action != null && action.equals("com.storevn.weather.NAVIGATE_PAGE")) {
        String updateAddressName = data.getExtras().getString("address_name");
        ErrorLogger.log("address_navigate: " + pendingAddressName);
        if (pendingAddressUpdate) {
          pendingAddressName = updateAddressName;
          return;
        }

        FragmentHelper.clearBackStack(getSupportFragmentManager());

        mainHandler.postDelayed(() -> showPage(updateAddressName), 250);
      }
    }
  }

  // Clear PageAdapter to make sure no leak issue
  private void clearPages() {
    if (pagerAdapter != null) {
      pagerAdapter.clearPages();
    }
  }

  /**
   * isClosing is set first so delayed detail view creation stops; handler posts are removed,
   * receivers unregistered and detail views destroyed, and AdManager is released unless
   * RemoteConfigManager2.isInterCachedForOpa returns true.
   */
  @Override
  protected void onDestroy() {
    isClosing = true;
    if (mainPresenter != null) {
      mainPresenter.detach();
    }
    appOpenAd = null;

    consentManager.removeListener(consentListener);

    mainHandler.removeCallbacksAndMessages(null);

    try {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
      unregisterReceiver(connectivityReceiver);
      unregisterReceiver(timeTickReceiver);
    } catch (Exception e) {
      ErrorLogger.error(e);
    }

    destroyWeatherDetailsViews();

    BillingManager.obtain(getApplicationContext()).destroy(hashCode());

    setRedmiDeviceFlag();

    if (!RemoteConfigManager2.obtain().isInterCachedForOpa()) {
      // Release Ad Manager
      AdManager.getInstance().release();
    }

    super.onDestroy();
  }

  /**
   * Compares Build.BRAND case-insensitively with a fixed brand name and stores the result in
   * AdManager under this activity's hash code.
   */
  private void setRedmiDeviceFlag() {
    boolean isRedmiDevice = String.valueOf(Build.BRAND).equalsIgnoreCase("redmi");
    AdManager.getInstance().setDeviceFlag(hashCode(), isRedmiDevice);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // isPaused is cleared before the deferred address update below, so the reloaded list reaches
    // the pager in onAddressesLoaded.
    isPaused = false;
    OpenAdsHelper.resume();
    InAppUpdateUtils.checkForImmediateUpdate(this);

    // Open widget settings that was postponed while an ad was showing
    if (widgetSettingsPending && !AppOpenAdManager.isAdShowing()) {
      openWidgetSettings();
      widgetSettingsPending = false;
    }

    // The address list that arrived while paused is loaded again while the loading view is shown.
    if (pendingAddressUpdate) {
      pendingAddressUpdate = false;
      // The loading dialog stays until onAddressesLoaded calls hideLoading.
      showLoadingDialog(appContext.getString(R.string.updating));
      if (mainPresenter != null) {
        mainPresenter.subscribeAddressList();
      }
    }

    // Has to run before the display language is stored on the next line, otherwise the comparison
    // would never see a change.
    recreatePagesIfLanguageChanged();

    WeatherUtils.emptyString = Locale.getDefault().getDisplayLanguage();

    if (navigationMenu != null) {
      navigationMenu.updateBackgroundLocationPermission();
    }

    // On every resume, a required and available consent form is shown unless a request or form is
    // already in progress.
    showConsentFormIfRequired();
  }

  /**
   * setIntent makes later getIntent reads, as in handleOpenWidgetSettingsIntent and
   * showWeatherWarningFromIntent, see the new intent; address and warning extras are handled at
   * once.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    AppOpenAdManager.recordBackgroundTime();
    handleAddressIntent(intent);
    handleWeatherWarningIntent(intent);
    LogUtils.e("onNewIntent");
  }

  // Handle settings
  public void handleOpenSettingsIntent() {
    // Opens the drawer 200 ms later if the intent asks for app settings or a settings request was
    // already flagged.
    if (getIntent().getExtras() != null &&
        getIntent().getExtras().containsKey("OPEN_APP_SETTINGS")) {
      openSettingsRequested = true;
    }

    mainHandler.postDelayed(this::openSettingsIfRequested, 200);
  }

  private void openSettingsIfRequested() {
    if (openSettingsRequested) {
      openDrawerLayout();
    }
  }

  /**
   * Rebuilds the pager when the display language differs from the stored one; an empty stored
   * value skips the check.
   */
  private void recreatePagesIfLanguageChanged() {
    if (!WeatherUtils.emptyString.isEmpty()) {
      if (!Locale.getDefault().getDisplayLanguage().equals(WeatherUtils.emptyString)) {
        // recreate pageview when change language
        initViewPager();
        WeatherUtils.emptyString = Locale.getDefault().getDisplayLanguage();
      }
    }
  }

  /**
   * isPaused is set before super.onPause, so address results arriving afterwards wait for
   * onResume.
   */
  @Override
  protected void onPause() {
    isPaused = true;
    OpenAdsHelper.pause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    OpenAdsHelper.pause();
    super.onStop();
  }

  /**
   * Later only closes the dialog; never-show and upgrade both turn the dialog off for good, and
   * upgrade also opens the premium screen.
   */
  private void showProVersionDialog() {
    MaterialDialog.Builder proVersionDialog = new MaterialDialog.Builder(appContext)
        .title(R.string.app_get_premium)
        .content(R.string.app_get_premium_description)
        .negativeText(R.string.app_label_later)
        .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .neutralText(R.string.label_remove_never_show)
        .neutralColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .onNeutral((dialog, which) -> AppPreferences.setShowProVersionDialog(appContext, false))
        .positiveText(R.string.app_upgrade)
        .onPositive((dialog, which) -> {
          AppPreferences.setShowProVersionDialog(appContext, false);
          appContext.startActivity(new Intent(appContext, UpgradePremiumActivity.class));
        });
    try {
      proVersionDialog.build().show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * Back handling by priority: ignored during the splash or an app-open ad, then closes the radar,
   * closes the drawer, pops a fragment, and finally shows the rate dialog or exits with or without
   * confirmation.
   */
  @Override
  public void onBackPressed() {
    // Pending backpress event when AdsHelper is showing
    if ((frSplash != null && frSplash.getVisibility() == View.VISIBLE) || OpenAdsHelper.isShowingAd()) {
      return;
    }

    if (frRadar != null && frRadar.getVisibility() == View.VISIBLE) {
      closeRadar();

      return;
    }

    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      // Counting before and after the pop shows an app-open ad only when an entry was actually
      // removed, and unlocks the drawer once the stack is empty.
      int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
      super.onBackPressed();
      int newBackStackCount = getSupportFragmentManager().getBackStackEntryCount();

      // Show ads when back count changed
      if (backStackCount > newBackStackCount) {
        showAppOpenAd();
      }

      if (newBackStackCount == 0) {
        setDrawerLocked(false);
      }
    } else if (!showRateDialogIfNeeded()) {
      // Reached only when no rate dialog was shown for this back press.
      if (AppPreferences.isShowExitAppDialogEnabled(this)) {
        showExitDialog();
      } else {
        finish();
      }
    }
  }

  /**
   * Exit dialog with a banner and a never-show checkbox; the checkbox is stored inverted as the
   * show setting on both cancel and exit.
   */
  public void showExitDialog() {

    View dialogView = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);

    ViewGroup exitAppBanner = (ViewGroup) dialogView.findViewById(R.id.fr_exit_app_banner);
    if (isAdsEnabled()) {
      AdManager.getInstance().loadBannerInto(this, exitAppBanner);
    }

    CheckBox cbShowExitAppDialog = (CheckBox) dialogView.findViewById(R.id.cb_show_exit_app_dialog);
    cbShowExitAppDialog.setOnCheckedChangeListener((compoundButton, isChecked) -> {
      if (isChecked) {
        AnalyticsLogger.logEvent("exit_dialog_never_show_again");
      }
    });

    MaterialDialog.Builder exitAppDialog = new MaterialDialog.Builder(appContext)
        .title(R.string.title_exit)
        .customView(dialogView, false)
        .negativeText(R.string.label_cancel)
        .onNegative((dialog, which) -> AppPreferences.setShowExitAppDialog(appContext, !cbShowExitAppDialog.isChecked()))
        .positiveText(R.string.label_exit)
        .onPositive((dialog, which) -> {
          // Marks the activity as paused and closing, so late address results are deferred and
          // view creation stops, then finishes after 150 ms.
          isPaused = true;
          isClosing = true;
          AppPreferences.setShowExitAppDialog(appContext, !cbShowExitAppDialog.isChecked());
          mainHandler.postDelayed(this::finishActivity, 150);
        });
    try {
      exitAppDialog.build().show();
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }

  private void finishActivity() {
    finish();
  }

  /**
   * 1004 is the location permission result and 1109 the notification permission result; each
   * continues into the notification or dialog chain.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 1004) {
      if (PermissionHelper.getInstance().hasLocationPermission(appContext)) {
        AnalyticsLogger.logEvent("location_permission_granted");

        // With auto location on and GPS off, the GPS dialog is shown and the presenter's update
        // flag is reset.
        if (mainPresenter != null && mainPresenter.isAutoLocation() && !WeatherUtils.isGpsEnabled(appContext)) {
          showGpsDialog();

          mainPresenter.resetUpdateFlag();
        }

        if (WeatherUtils.isGpsEnabled(appContext)) {
          updateCurrentLocation();
        }

        // Handle pending location request that was delayed due to permission
        if (isLocationPermissionPending) {
          if (!WeatherUtils.isGpsEnabled(appContext)) {
            showGpsDialog();
          } else {
            updateCurrentLocation();
          }
        }

        // On Android 11+, background location agreed to earlier is requested now that foreground
        // access exists, and the method returns without clearing backgroundLocationPending or
        // continuing the notification chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && backgroundLocationPending) {
          PermissionHelper.getInstance().requestBackgroundLocationPermission(appContext);

          // Return here to wait background location permission action
          return;
        }
      } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // Method shouldShowRequestPermissionRationale return false mean user not grant permission && check Don't ask again
          boolean neverAskAgainSelected = !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION);
          // Stored so that onLocationClick and checkCurrentLocation stop showing the permission
          // dialog.
          AppPreferences.setLocationPermissionDoNotAskAgain(appContext, neverAskAgainSelected);
          LogUtils.d("ACCESS_COARSE_LOCATION Denied - neverAskAgainSelected: " + neverAskAgainSelected);
        }

        // Clear pending flag when permission is denied
        isLocationPermissionPending = false;
      }

      checkNotificationPermission();
    } else if (requestCode == 1109) {
      if (!PermissionHelper.getInstance().isNotificationEnabled(appContext)) {
        // Method shouldShowRequestPermissionRationale return false mean user not grant permission && check Don't ask again
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
          AppPreferences.setPostNotificationDoNotAskAgain(appContext, true);
          LogUtils.d("POST_NOTIFICATIONS Denied - neverAskAgainSelected");
        }

        DateUtils.showToast(this, R.string.notification_permission_denied, Toast.LENGTH_LONG);
      }

      onNotificationPermissionResult();

      pendingFlag = false;
    }

    backgroundLocationPending = false;

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * Creates one view and schedules the next, ending once nextPage passes the last index. Example:
   * with 4 addresses, indexes 2 and 3 are created 500 ms apart, then index 4 ends the chain.
   */
  private void createNextWeatherDetails(int nextPage) {
    if (nextPage > addresses.size() - 1) {
      return;
    }

    createWeatherDetails(nextPage);
    scheduleCreateWeatherDetails(nextPage + 1);
  }

  /**
   * Drops stale updates whose position is no longer the selected one.
   */
  private void updatePageOffset(int position) {
    if (pagerAdapter != null && position == currentPosition) {
      if (position <= addresses.size()) {
        pagerAdapter.updatePageOffset(position, headerHeight);
      }
    }
  }

  /**
   * While paused the new list is not applied; pendingAddressUpdate makes onResume re-subscribe and
   * load it then.
   */
  @Override
  public void onAddressesLoaded(ArrayList<Address> listAddresses) {
    // Remove loading view
    hideLoading();

    if (isPaused) {
      pendingAddressUpdate = true;
      return;
    }

    addresses.clear();
    addresses.addAll(listAddresses);

    // Stale views are filtered out before initViewPager hands the map to a new adapter.
    retainWeatherDetailsViews();

    initViewPager();
  }

  /**
   * Destroys every view in the current map without removing entries; callers replace or discard
   * the map afterwards.
   */
  private void destroyWeatherDetailsViews() {
    for (Map.Entry<Long, WeatherDetailsView> entry : weatherDetailsViews.entrySet()) {
      WeatherDetailsView value = weatherDetailsViews.get(entry.getKey());
      if (value != null) {
        value.destroy();
      }
    }
  }

  @Override
  public void openDrawerLayout() {
    drawerLayout.openDrawer(GravityCompat.START);
  }

  @Override
  public void showFirstAddress() {
    if (viewPagerAddresses != null && addresses.size() > 0) {
      viewPagerAddresses.setCurrentItem(0);
    }

    closeDrawerLayout();
  }

  public Map<Long, WeatherDetailsView> getWeatherDetailsViews() {
    return weatherDetailsViews;
  }

  @Override
  public void closeDrawerLayout() {
    drawerLayout.closeDrawer(GravityCompat.START);
  }

  /**
   * Each detail screen replaces the fragment container, goes on the back stack and locks the
   * drawer; onBackPressed unlocks it once the stack empties.
   */
  @Override
  public void openHourlyDetails(long addressId) {
    FragmentHelper.replaceFragment(HourlyDetailsFragment.newInstanceForAddress(addressId), true, "Hourly",
        getSupportFragmentManager(), R.id.fr_fragments);
    setDrawerLocked(true);
  }

  @Override
  public void openDailyDetails(long addressId) {
    FragmentHelper.replaceFragment(DailyDetailsFragment.newInstance(addressId), true, "Daily",
        getSupportFragmentManager(), R.id.fr_fragments);
    setDrawerLocked(true);
  }

  @Override
  public void openHourlyByTime(long addressId, long pageId, int position) {
    FragmentHelper.replaceFragment(HourlyDetailsFragment.newInstanceForTime(addressId, pageId, position),
        true, "HourlyByTime", getSupportFragmentManager(), R.id.fr_fragments);
    setDrawerLocked(true);
  }

  @Override
  public void openMoonPhase(long addressId, int day) {
    FragmentHelper.replaceFragment(MoonCalendarFragment.newInstance(addressId, day), true, "MoonPhase",
        getSupportFragmentManager(), R.id.fr_fragments);
    setDrawerLocked(true);
  }

  public void openCustomLayout() {
    FragmentHelper.replaceFragment(HomeSubViewsFragment.newInstance(), true, "CustomLayout",
        getSupportFragmentManager(), R.id.fr_fragments);
    setDrawerLocked(true);
  }

  @Override
  public void refreshCurrentView() {
    if (pagerAdapter != null) {
      pagerAdapter.reset();
    }
  }

  @Override
  public void updateOngoingNotification() {
    OngoingNotificationHelper.update(getApplicationContext());
  }

  @Override
  protected void loadBannerAd(final ViewGroup bannerAdView) {
    super.loadBannerAd(bannerAdView);

    // add listener to support OPA
    if (AdManager.getInstance().adController != null) {
      AdManager.getInstance().adController.addListener(appOpenAdListener);
    }
  }

  public void setDrawerLocked(boolean isLock) {
    if (isLock) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    } else {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
  }

  private void lockDrawer() {
    if (drawerLayout != null) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
  }

  private void unlockDrawer() {
    if (drawerLayout != null) {
      drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
  }

  /**
   * Called from onCreate: with ads enabled the drawer stays locked until startMainFlow unlocks it.
   */
  private void updateDrawerLockMode() {
    if (isAdsEnabled()) {
      lockDrawer();
    } else {
      unlockDrawer();
    }
  }

  /**
   * Checks run in order: connectivity, then GPS with permission, then location accuracy mode;
   * without permission only stored addresses are reloaded. The flag set first makes repeat calls
   * return until hideLoading or a dialog clears it.
   */
  @Override
  public void requestCurrentLocation() {
    if (isLocationRequested) {
      return;
    }
    isLocationRequested = true;
    showPendingAddressPage();

    if (!DateUtils.isLocationEnabled(appContext)) {
      showNetworkDialog();
      return;
    }

    if (PermissionHelper.getInstance().hasLocationPermission(appContext)
    && !WeatherUtils.isGpsEnabled(appContext)) {
      showGpsDialog();
      return;
    }

    if (PermissionHelper.getInstance().hasLocationPermission(appContext)
    && WeatherUtils.isGpsEnabled(appContext)) {
      // Outside high-accuracy mode the user is asked to change it; declining still updates the
      // location.
      if (!isHighAccuracyLocationMode()) {
        showLocationSettingsDialog();
      } else {
        updateCurrentLocation();
      }
      return;
    }

    if (mainPresenter != null) {
      mainPresenter.loadAddresses();
    }
  }

  /**
   * Not shown over an app-open ad or twice at once; the message differs when auto location is off.
   */
  @Override
  public void showNetworkDialog() {
    if (OpenAdsHelper.isShowingAd()) {
      return;
    }
    if (locationDialog != null && locationDialog.isShowing()) {
      return;
    }

    String message = appContext.getString(R.string.network_not_available);
    if (mainPresenter != null && !mainPresenter.isAutoLocation()) {
      message = appContext.getString(R.string.network_required_for_location);
    }

    locationDialog = new MaterialDialog.Builder(appContext)
        .content(message)
        .cancelable(false)
        .canceledOnTouchOutside(false)
        .negativeText(appContext.getString(R.string.app_message_2))
        .positiveText(appContext.getString(R.string.app_label_go_to_settings))
        .onNegative(this::onNetworkDialogCanceled)
        .onPositive(this::openWifiSettings)
        .build();
    try {
      locationDialog.show();
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }

  /**
   * Returns when the user ticked do-not-show earlier or the dialog is already up; both buttons
   * store the checkbox inverted as the show setting.
   */
  public void showGpsDialog() {
    // Check setting Dialog
    if (!AppPreferences.isShowGpsDialog(getContext())) {
      return;
    }
    if (networkDialog != null && networkDialog.isShowing()) {
      return;
    }

    @SuppressLint("InflateParams")
    View gpsView = LayoutInflater.from(getContext())
        .inflate(R.layout.dialog_gps_request_checkbox, null);
    final AppCompatCheckBox doNotShowCheckBox = (AppCompatCheckBox) gpsView.findViewById(R.id.cb_do_not_show);

    MaterialDialog.Builder gpsDialog = new MaterialDialog.Builder(appContext)
        .customView(gpsView, false)
        .canceledOnTouchOutside(true)
        .cancelable(false)
        .negativeText(appContext.getString(R.string.app_message_2))
        .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .positiveText(appContext.getString(R.string.app_label_go_to_settings))
        .onNegative((dialog, which) -> {
          // Cancelling drops both pending location flags, so later connectivity broadcasts do not
          // retry.
          isLocationRequested = false;
          isLocationPermissionPending = false;
          AppPreferences.setShowGpsDialog(getContext(), !doNotShowCheckBox.isChecked());
        })
        .onPositive((dialog, which) -> {
          PermissionHelper.getInstance().openLocationSettings(appContext);
          AppPreferences.setShowGpsDialog(getContext(), !doNotShowCheckBox.isChecked());
        });
    try {
      networkDialog = gpsDialog.build();
      networkDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The pending flag is set even when the splash causes an early return, so connectivityReceiver
   * or the permission result can resume the request later.
   */
  @Override
  public void onLocationClick() {
    // Track that location request is pending due to permission
    isLocationPermissionPending = true;

    // Skip request while the splash is showing
    if (isSplashVisible()) {
      return;
    }

    // Permission, or an earlier do-not-ask-again choice, skips the permission dialog and goes on
    // to the connectivity and GPS checks.
    if (PermissionHelper.getInstance().hasLocationPermission(appContext)
        || AppPreferences.isLocationPermissionDoNotAskAgain(appContext)) {
      if (!DateUtils.isLocationEnabled(appContext)) {
        showNetworkDialog();
        return;
      }

      // Check if GPS is enabled
      if (WeatherUtils.isGpsEnabled(appContext)) {
        updateCurrentLocation();
      } else {
        showGpsDialog();
      }

      return;
    }

    // Show dialog to request location permission
    showLocationPermissionDialog();
  }

  @Override
  public boolean isLocationEnabled() {
    return DateUtils.isLocationEnabled(appContext);
  }

  @Override
  public void openMyLocation() {
    if (DateUtils.isLocationEnabled(appContext)) {
      startActivityForResult(new Intent(appContext, MyLocationActivity.class), 221);
    } else {
      showNetworkDialog();
    }
  }

  /**
   * Cancel continues with the notification permission chain; allow starts the system request,
   * whose result arrives in onRequestPermissionsResult.
   */
  private void showLocationPermissionDialog() {
    if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
      return;
    }

    MaterialDialog.Builder permissionDialog = new MaterialDialog.Builder(appContext)
        .title(R.string.location_permission)
        .content(R.string.dialog_location_permission_description)
        .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .negativeText(R.string.dialog_location_permission_cancel)
        .onNegative((materialDialog, dialogAction) -> {
          AnalyticsLogger.logEvent("location_permission_cancel");
          checkNotificationPermission();
        })
        .positiveText(R.string.dialog_location_permission_allow)
        .onPositive((materialDialog, dialogAction) -> {
          AnalyticsLogger.logEvent("location_permission_allow");

          // Request Location Permission
          PermissionHelper.getInstance().requestLocationPermission(appContext);
        });
    try {
      locationPermissionDialog = permissionDialog.build();
      locationPermissionDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRefresh(boolean isTriggerOwn) {
    super.onRefresh(isTriggerOwn);
    if (navigationMenu != null) {
      navigationMenu.updatePremiumState();
    }
  }

  /**
   * Applies headerHeight as top padding to the current page's view; nothing happens before the
   * pager and that view exist.
   */
  public void updateHeaderHeight() {
    try {
      long addressId = getAddressId(currentPosition);
      WeatherDetailsView view = weatherDetailsViews.get(addressId);
      if (pagerAdapter != null && view != null) {
        view.setPaddingTop(headerHeight);
      }
    } catch (Exception e) {
      ErrorLogger.error(e);
    }
  }

  @Override
  public void onLoadAd(String adUnitId) {
    if (!isAdsRemoved()) {
      loadAd(adUnitId);
    }
  }

  /**
   * Prefixes the content with the localized alert label and the address name when the address is
   * found, then appends description and link, with web URLs made clickable.
   */
  private void showAlertDialog(Context context, Alert alert) {
    if (alert == null || context == null) {
      return;
    }

    long weatherEntityId = alert.getWeatherEntityId();
    // The address is read through the repository on the calling thread.
    Address address = AppDatabase2.getInstance().getAddressRepository().getAddressByWeatherEntityId(weatherEntityId);

    String addressName = "";
    if (address != null) {
      addressName = context.getString(R.string.app_label_alert)
          + " " + context.getString(R.string.app_for)
          + " " + address.getFormattedAddress() + ":\n";
    }

    String contentString = addressName + alert.getDescription() + "\n" + alert.getUri();
    SpannableString contentTextSpanned = new SpannableString(contentString);
    Linkify.addLinks(contentTextSpanned, Linkify.WEB_URLS);

    try {
      new MaterialDialog.Builder(context)
          .title(alert.getTitle())
          .content(contentTextSpanned)
          .cancelable(false)
          .canceledOnTouchOutside(false)
          .positiveText(R.string.app_label_ok)
          .build()
          .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Selects the first page whose formatted address equals the name exactly and clears
   * pendingAddressName; an empty name or no match leaves the page unchanged.
   */
  private void showPage(String name) {
    ErrorLogger.log("showCurrentPage: " + name);
    if (TextUtils.isEmpty(name)) {
      return;
    }

    for (int i = 0; i < addresses.size(); i++) {
      try {
        if (addresses.get(i).getFormattedAddress().equals(name)) {
          viewPagerAddresses.setCurrentItem(i);
          pendingAddressName = "";
          break;
        }
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    }
  }

  /**
   * Always starts from page 0 and then moves to the pending page if a name was recorded.
   */
  private void showPendingAddressPage() {
    if (viewPagerAddresses != null && !addresses.isEmpty()) {
      try {
        viewPagerAddresses.setCurrentItem(0);
        if (!pendingAddressName.isEmpty()) {
          ErrorLogger.log("address_navigate: " + pendingAddressName);
          showPage(pendingAddressName);
          updateVisibleWeatherViews();
          updateHeaderHeight();
          pendingAddressName = "";
        }
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    }
  }

  /**
   * Destroys the view being replaced before storing the new one, then hands the map to the
   * adapter.
   */
  public void replaceWeatherDetailsView(long addressId, WeatherDetailsView detailsView) {
    if (weatherDetailsViews.containsKey(addressId)) {
      WeatherDetailsView old = weatherDetailsViews.get(addressId);
      if (old != null) {
        old.destroy();
      }
    }

    weatherDetailsViews.put(addressId, detailsView);
    if (pagerAdapter != null) {
      pagerAdapter.setWeatherViews(weatherDetailsViews);
    }
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public WeatherPageListener asCallback() {
    return this;
  }

  public boolean isCurrentPage(int compatPosition) {
    return viewPagerAddresses != null && viewPagerAddresses.getCurrentItem() == compatPosition;
  }

  /**
   * Swaps only the first entry, and only when it is the current-location address; the list keeps
   * its size and order.
   */
  @Override
  public void onCurrentAddressUpdated(Address currentAddress) {
    if (!DateUtils.isEmpty(addresses) && addresses.get(0).isCurrentAddress()) {
      addresses.set(0, currentAddress);
    }
  }

  /**
   * The end of a location load also clears isLocationRequested and moves to the pending address
   * page before dialogs are dismissed.
   */
  @Override
  public void hideLoading() {
    if (isLocationRequested) {
      isLocationRequested = false;
      showPendingAddressPage();
    }

    dismissDialog();

    super.hideLoading();
  }

  // Tells whether background location permission should be requested
  public void checkBackgroundLocationNeeded(Consumer<Boolean> consumer) {
    // Background location counts only if a widget or a background feature is active, and is then
    // needed on Android 10+ without background permission. Example: widgets present on Android 9
    // gives false.
    WidgetUpdater.checkHasWidgets(appContext, hasWidget -> {
      boolean needRequest = hasWidget
          || AppPreferences.isOngoingNotificationEnabled(appContext)
          || AppPreferences.isDailyNotificationEnabled(appContext)
          || AppPreferences.isLockScreenEnabled(appContext)
          || DailyNewsManager.isNewsEnabled(appContext);

      if (needRequest) {
        needRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && !PermissionHelper.getInstance().hasBackgroundLocationPermission(appContext);
      }

      try {
        consumer.accept(needRequest);
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    });
  }

  @Override
  protected ViewGroup getContainerView() {
    return frBottomBanner;
  }

  private void onBackgroundPermissionClick(View view) {
    BackgroundPermissionHelper.request(appContext, this::hideBackgroundPermissionIcon);
  }

  private void hideBackgroundPermissionIcon(MaterialDialog dialog, DialogAction which) {
    if (ivBackgroundPermission != null) {
      ivBackgroundPermission.setVisibility(View.GONE);
    }
  }

  public void handleAlertIntent() {
    Intent intent = getIntent();
    if (intent.getExtras() != null && intent.hasExtra("ALERT")) {
      Alert alert = intent.getParcelableExtra("ALERT");
      showAlertDialog(appContext, alert);
    }
  }

  /**
   * Counts overlay dialog cancels in preferences; from 2 cancels on, shouldSkipOverlayDialog stops
   * the dialog when the toggle is activated.
   */
  private void increaseOverlayPermissionCancelCount() {
    PrefsStore.putInt(this, "com.storevn.weatherCOUNT_CANCEL_OVERLAY_PERMISSION",
        PrefsStore.getInt(this, "com.storevn.weatherCOUNT_CANCEL_OVERLAY_PERMISSION", 0) + 1);
  }

  private boolean shouldSkipOverlayDialog() {
    int cancelTimes = PrefsStore.getInt(this, "com.storevn.weatherCOUNT_CANCEL_OVERLAY_PERMISSION", 0);
    return cancelTimes >= 2;
  }

  /**
   * Acts only with news enabled. Without overlay permission it shows the permission dialog, unless
   * it was cancelled twice and the toggle is active, in which case news is disabled and the menu
   * switch reset; with permission, activation enables the ongoing notification and deactivation
   * checks background location.
   */
  public void handleRadarToggle(boolean isActive) {
    if (!DailyNewsManager.isNewsEnabled(getContext())) {
      return;
    }

    if (!PermissionHelper.getInstance().canDrawOverlays(this)) {
      if (overlayPermissionDialog != null && overlayPermissionDialog.isShowing()) {
        return;
      }
      if (shouldSkipOverlayDialog() && isActive) {
        DailyNewsManager.setNewsEnabled(getContext(), false);
        mainHandler.postDelayed(this::requestOpenSettings, 250);
        return;
      }

      MaterialDialog.Builder overlayDialog = new MaterialDialog.Builder(getContext())
          .title(R.string.app_notification)
          .content(R.string.app_overlay_notification_desc)
          .negativeText(R.string.app_message_2)
          .onNegative((dialog, which) -> increaseOverlayPermissionCancelCount())
          .positiveText(R.string.app_notification_allow)
          .onPositive((dialog, which) -> PermissionHelper.getInstance().requestOverlayPermission(this));

      try {
        overlayPermissionDialog = overlayDialog.build();
        overlayPermissionDialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (isActive) {
        setOngoingNotificationEnabled(true);
      } else {
        requestBackgroundLocationIfNeeded();
      }
    }
  }

  /**
   * Counts every eligible exit attempt. Example: with a remote rate count of 3, the dialog appears
   * on the 3rd, 6th and 9th attempts, and a shown dialog keeps that back press from exiting.
   */
  private boolean showRateDialogIfNeeded() {
    if (!AppPreferences.isShowRateAppDialog(getContext())) {
      return false;
    }
    int rateTimes = AppPreferences.getShowRateAppDialogCount(getContext());
    AppPreferences.setShowRateAppDialogCount(getContext(), ++rateTimes);
    // Show Rate Dialog
    if ((rateTimes > 0
        && (rateTimes % RemoteConfigManager2.obtain().getRateDialogCount()) == 0L)) {
      showRateDialog();
      return true;
    }

    return false;
  }

  /**
   * Rate and never both stop future rate dialogs; never also offers subscription management, and
   * later only logs an event.
   */
  private void showRateDialog() {
    MaterialDialog.Builder rateDialog = new MaterialDialog.Builder(getContext())
        .title(R.string.rate_dialog_title)
        .content(R.string.rate_dialog_message)
        .positiveText(R.string.rate_dialog_rate)
        .onPositive(this::onRateFiveStars)
        .negativeText(R.string.rate_dialog_never)
        .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .onNegative(this::onRateNoThanks)
        .neutralText(R.string.app_label_later)
        .neutralColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .onNeutral(MainActivity::onRateLater);
    rateDialog.build().show();
  }

  private void onRateFiveStars(MaterialDialog dialog, DialogAction which) {
    AppPreferences.setShowRateAppDialog(getContext(), false);
    AppActions.rateApp(getContext());
    AnalyticsLogger.logEvent("rate_five_stars");
  }

  private void onRateNoThanks(MaterialDialog dialog, DialogAction which) {
    AppPreferences.setShowRateAppDialog(getContext(), false);
    AnalyticsLogger.logEvent("rate_no_thanks");
    showOpenSubscriptionsDialog();
  }

  private void showOpenSubscriptionsDialog() {
    MaterialDialog.Builder openSub = new MaterialDialog.Builder(this)
        .title(R.string.app_open_google_sub)
        .content(R.string.app_open_google_sub_desc)
        .positiveText(R.string.app_open_google_sub)
        .onPositive(this::openAppDetails)
        .negativeText(R.string.app_message_2)
        .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700));
    openSub.build().show();
  }

  private void openAppDetails(MaterialDialog dialog, DialogAction which) {
    AppActions.openAppDetails(this);
  }

  private static void onRateLater(MaterialDialog dialog, DialogAction which) {
    AnalyticsLogger.logEvent("rate_later");
  }

  /**
   * Both extras resolve to a formatted address name and select that page after 150 ms; an id not
   * found in the database is ignored.
   */
  public void handleAddressIntent(Intent intent) {
    if (intent.getExtras() != null) {
      if (intent.hasExtra("address_name")) {
        String updateAddressName = intent.getExtras().getString("address_name");
        ErrorLogger.info("intent.hasExtra ADDRESS_NAME");
        mainHandler.postDelayed(() -> showPage(updateAddressName), 150);
      }

      if (intent.hasExtra("address_id")) {
        ErrorLogger.info("intent.hasExtra ADDRESS_ID");
        long addressId = intent.getLongExtra("address_id", 0);
        Address address = AppDatabase2.getInstance().getAddressRepository().getAddress(addressId);
        if (address != null) {
          String updateAddressName = address.getFormattedAddress();
          mainHandler.postDelayed(() -> showPage(updateAddressName), 150);
        }
      }
    }
  }

  private void onBackStackChanged() {
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      showConsentFormIfRequired();
    }
  }

  /**
   * Reverses showRadarForAddress and shows or loads an app-open ad.
   */
  public void closeRadar() {
    unlockDrawer();

    showAppOpenAd();

    frRadar.setVisibility(View.GONE);

    if (radarView != null) {
      radarView.onHidden();
    }

    viewPagerAddresses.setVisibility(View.VISIBLE);
    circlePageIndicator.setVisibility(View.VISIBLE);
  }

  private void openWifiSettings(MaterialDialog dialogInterface, DialogAction which) {
    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 800);
  }

  private void onNetworkDialogCanceled(MaterialDialog dialog, DialogAction which) {
    isLocationRequested = false;
    isLocationPermissionPending = false;
  }

  /**
   * After a form shown by showConsentFormIfRequired closes, ads are initialized if consent now
   * allows requests.
   */
  private void onConsentFormDismissed(com.google.android.ump.FormError formError) {
    if (isAdsEnabled() && consentManager.canRequestAds()) {
      initializeMobileAdsSdk();
    }
  }

  /**
   * Hides the splash directly when no app-open ad is pending and consent is TIMEOUT or GATHERED;
   * if the startup work has not run yet, onAdOPACompleted runs it and hides the splash in any
   * case.
   */
  public void finishSplashIfReady() {
    if (isSplashVisible() && !OpenAdsHelper.isAdPending()) {
      if (consentStatus == ConsentStatus.TIMEOUT || consentStatus == ConsentStatus.GATHERED) {
        hideSplash();
      }
    }

    if (opaStatus != OPAStatus.COMPLETED) {
      onAdOPACompleted();
    }
  }

  /**
   * Open goes to location source settings with request code 116, handled in onActivityResult;
   * declining updates the location anyway.
   */
  private void showLocationSettingsDialog() {
    MaterialDialog.Builder networkDialog = new MaterialDialog.Builder(appContext).content(R.string.location_settings)
        .positiveText(R.string.open_location_settings)
        .onPositive(this::openLocationSourceSettings)
        .negativeText(R.string.app_message_2)
        .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
        .onNegative(this::onLocationSettingsDeclined)
        .cancelable(false);
    networkDialog.build().show();
  }

  /**
   * Returning false from onPreDraw cancels each draw while consent is REQUESTING; the listener
   * removes itself once any other status is set.
   */
  private void waitForConsentBeforeDrawing() {
    final View content = findViewById(android.R.id.content);
    content
        .getViewTreeObserver()
        .addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
              @Override
              public boolean onPreDraw() {
                // Check if the initial data is ready.
                if (consentStatus == ConsentStatus.REQUESTING) {
                  // The content is not ready; suspend.
                  return false;
                } else {
                  // The content is ready. Start drawing.
                  ErrorLogger.log("The content is ready. Start drawing.");
                  content.getViewTreeObserver().removeOnPreDrawListener(this);
                  return true;
                }
              }
            });
  }

  /**
   * An existing detail view only gets the alert type; otherwise the WeatherWarningHelper list is
   * shown in the warning dialog, or, when that list is empty, the intent-based dialog. An id of -1
   * or a missing message does nothing.
   */
  private void handleWeatherWarningIntent(Intent intent) {
    if (intent != null) {
      if (intent.hasExtra("extra_weather_warning_data")) {
        try {
          long addressId = intent.getLongExtra("address_id", -1);

          WeatherWarningMessage weatherMessage =
              (WeatherWarningMessage) intent.getSerializableExtra("extra_weather_warning_data");

          ErrorLogger.log("EXTRA_WEATHER_WARNING_DATA, addressId = " + addressId);
          if (addressId != -1 && weatherMessage != null) {
            // The view of this address is already created
            if (weatherDetailsViews.containsKey(addressId)) {
              WeatherDetailsView detailsView = weatherDetailsViews.get(addressId);
              if (detailsView != null) {
                detailsView.setAlertType(weatherMessage.getType());
                return;
              }
            }

            if (!WeatherWarningHelper.getInstance().getWarnings().isEmpty()) {
              showWarningDialog(addressId, WeatherWarningHelper.getInstance().getWarnings(), weatherMessage);
            } else {
              showWeatherWarningFromIntent();
            }
          }
        } catch (Exception e) {
          ErrorLogger.error(e);
        }
      }
    }
  }

  /**
   * Unlocks the drawer, posts the interstitial loading event unless closing, and runs the rest 500
   * ms later in onAppReady.
   */
  public void startMainFlow() {
    unlockDrawer();

    if (!isClosing) {
      postInterstitialLoadingEvent();
    }

    mainHandler.postDelayed(this::onAppReady, 500);
  }

  /**
   * Starts the location, permission and dialog chain, then handles the settings, alert and warning
   * extras of the current intent.
   */
  private void onAppReady() {
    checkCurrentLocation();

    handleOpenSettingsIntent();

    handleAlertIntent();

    handleWeatherWarningIntent(getIntent());
  }

  /**
   * With current location on, permission leads to a location update, after the GPS dialog if
   * needed; missing permission not refused for good shows the permission dialog and stops here,
   * its buttons continuing the chain. Every other case goes on to the notification permission.
   */
  public void checkCurrentLocation() {
    if (AppPreferences.isCurrentLocationEnabled(appContext)) {
      // Check Permission for Current Address & update Location
      if (PermissionHelper.getInstance().hasLocationPermission(appContext)) {
        if (mainPresenter != null) {
          if (mainPresenter.isAutoLocation() && !WeatherUtils.isGpsEnabled(appContext)) {
            showGpsDialog();

            mainPresenter.resetUpdateFlag();
          }

          mainPresenter.updateLocation();
        }
      } else if (!AppPreferences.isLocationPermissionDoNotAskAgain(appContext)) {
        // Request Location when Current Location is enabled
        showLocationPermissionDialog();
        return;
      }
    }

    checkNotificationPermission();
  }

  /**
   * When tryRequestNotificationPermission returns false the next dialogs run at once; otherwise
   * they wait for its dialog callback.
   */
  private void checkNotificationPermission() {
    if (!tryRequestNotificationPermission((dialog, which) -> checkPermissionAndShowDialogs())) {
      checkPermissionAndShowDialogs();
    }
  }

  /**
   * The pro version dialog follows the battery optimization dialog, from its callback or at once
   * when showBatteryOptimizeDialog returns false.
   */
  private void checkPermissionAndShowDialogs() {
    if (!showBatteryOptimizeDialog(true, (dialog, which) -> showProVersionDialogIfIdle())) {
      showProVersionDialogIfIdle();
    }
  }

  private void showProVersionDialogIfIdle() {
    if (!isAnyDialogShowing()) {
      showProVersionDialogIfNeeded();
    }
  }

  private void onLocationSettingsDeclined(MaterialDialog dialog, DialogAction which) {
    updateCurrentLocation();
  }

  /**
   * Shown only with ads enabled, consent not yet allowing requests and a form available, and not
   * while a request or form is in progress.
   */
  public void showConsentFormIfRequired() {
    if (isAdsEnabled() && !consentManager.canRequestAds() && consentManager.isFormAvailable()) {
      if (consentStatus != ConsentStatus.REQUESTING
      && consentStatus != ConsentStatus.SHOWING) {
        consentManager.showForm(this, this::onConsentFormDismissed);
      }
    }
  }

  /**
   * Skipped over a warning dialog, for premium users, over the location permission dialog, or
   * after never-show; otherwise calls are counted and the dialog appears on every 5th, e.g. the
   * 5th and 10th.
   */
  private void showProVersionDialogIfNeeded() {
    // Skip if warning alert visible
    if (isWarningDialogShowing()) {
      return;
    }

    // Skip when already purchased Premium
    if (PremiumManager.get(appContext).isPremium()) {
      return;
    }
    if ((locationPermissionDialog != null && locationPermissionDialog.isShowing())) {
      return;
    }
    // Skip when never show dialog
    if (!AppPreferences.isShowProVersionDialog(getContext())) {
      return;
    }

    int proVersionCount =
        AppPreferences.getShowProVersionDialogCount(getContext());
    AppPreferences.setShowProVersionDialogCount(getContext(),
        ++proVersionCount);

    if (proVersionCount > 0 && (proVersionCount % 5) == 0) {
      showProVersionDialog();
    }
  }

  /**
   * The icon shows only when BackgroundPermissionHelper reports a need, and hides itself after the
   * helper's dialog action.
   */
  private void initBackgroundPermissionIcon() {
    if (BackgroundPermissionHelper.isNeeded(appContext)) {
      ivBackgroundPermission.setVisibility(View.VISIBLE);
      ivBackgroundPermission.setOnClickListener(this::onBackgroundPermissionClick);
    } else {
      ivBackgroundPermission.setVisibility(View.GONE);
    }
  }

  private boolean isWarningDialogShowing() {
    return weatherAlertDialog != null && weatherAlertDialog.isDialogShowing();
  }

  @Override
  public void onAdLoaded() {
  }

  /**
   * Registers for ad callbacks while an ad is on screen and unregisters when it is dismissed.
   */
  @Override
  public void onAdShowed() {
    AdCallbackUtils.registerCallback(this);
  }

  @Override
  public void onAdDismissed() {
    AdCallbackUtils.unregisterCallback(this);
  }

  /**
   * The cast works because appContext is this activity.
   */
  private void openLocationSourceSettings(MaterialDialog dialogInterface, DialogAction which) {
    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    ((Activity) appContext).startActivityForResult(myIntent, 116);
  }

  /**
   * Returns true only for LOCATION_MODE_HIGH_ACCURACY; a missing setting leaves the mode at 0,
   * which is LOCATION_MODE_OFF, so the result is false.
   */
  public boolean isHighAccuracyLocationMode() {
    int locationMode = 0;
    try {
      locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    return locationMode != Settings.Secure.LOCATION_MODE_OFF && locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
  }

  /**
   * One warning dialog at a time; the loading dialog is hidden first, which also clears a pending
   * location request flag.
   */
  public void showWarningDialog(long addressId, List<WeatherWarningMessage> weatherWarningList, WeatherWarningMessage warningMessage) {
    if (isWarningDialogShowing()) {
      return;
    }
    hideLoading();
    weatherAlertDialog = new WarningDialog(this);
    weatherAlertDialog.showWarnings(addressId, weatherWarningList, warningMessage);
  }

  /**
   * Only a view that already exists receives the alert.
   */
  public void updateWeatherWarning(WeatherWarningMessage weatherWarningMessage, long addressId) {
    if (weatherDetailsViews.containsKey(addressId)) {
      WeatherDetailsView detailsView = weatherDetailsViews.get(addressId);
      if (detailsView != null) {
        detailsView.showAlert(weatherWarningMessage);
      }
    }
  }

  /**
   * Falls back to the list in the intent when WeatherWarningHelper has none, records the warning
   * type, and removes the warning extra, also for an id of -1, so later calls find nothing to
   * show.
   */
  public void showWeatherWarningFromIntent() {
    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("extra_weather_warning_data")) {
      ErrorLogger.log("has extra EXTRA_WEATHER_WARNING_DATA ");
      try {
        long addressId = intent.getLongExtra("address_id", -1);
        if (addressId != -1) {
          WeatherWarningMessage weatherWarning = (WeatherWarningMessage) intent.getSerializableExtra(
              "extra_weather_warning_data");

          if (weatherWarning != null) {
            ArrayList<WeatherWarningMessage> warningMessages = WeatherWarningHelper.getInstance().getWarnings();

            if (DateUtils.isEmpty(warningMessages)) {
              warningMessages = (ArrayList<WeatherWarningMessage>) intent.getSerializableExtra(
                  "extra_list_weather_warning_data");
            }

            WeatherWarningHelper.setCurrentWarningType(weatherWarning.getType());
            showWarningDialog(addressId, warningMessages, weatherWarning);
          }
        }

        intent.removeExtra("extra_weather_warning_data");
      } catch (Exception e) {
        ErrorLogger.error(e);
      }
    }
  }

  /**
   * On Android 10+, when needed, asks through an app dialog; on Android 11+ without foreground
   * location, that is requested first and backgroundLocationPending lets the 1004 result go on to
   * background location.
   */
  public void requestBackgroundLocationIfNeeded() {
    checkBackgroundLocationNeeded(needRequest -> {
      if (needRequest) {
        if (locationPermissionDialog != null && locationPermissionDialog.isShowing()) {
          return;
        }

        // Only show from Android 10
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          MaterialDialog.Builder permissionDialog = new MaterialDialog.Builder(appContext)
              .title(R.string.location_permission).content(R.string.dialog_location_permission_description)
              .negativeText(R.string.dialog_location_permission_cancel)
              .negativeColor(ContextCompat.getColor(appContext, R.color.md_purple_700))
              .positiveText(R.string.dialog_location_permission_allow).onPositive((materialDialog, dialogAction) -> {
                // Foreground location must be granted before background location
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && !PermissionHelper.getInstance().hasLocationPermission(appContext)) {
                  PermissionHelper.getInstance().requestLocationPermission(appContext);
                  backgroundLocationPending = true;
                  return;
                }

                PermissionHelper.getInstance().requestBackgroundLocationPermission(appContext);
              });
          try {
            locationPermissionDialog = permissionDialog.build();
            locationPermissionDialog.show();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Does nothing without presenter-reported permission; otherwise the pages are cleared before a
   * new location is requested.
   */
  private void updateCurrentLocation() {
    if (mainPresenter != null) {
      if (!mainPresenter.hasLocationPermission()) {
        return;
      }

      clearPages();

      mainPresenter.updateLocation();
    }
  }
}
