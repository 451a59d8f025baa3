/*
 * Wraps Firebase Remote Config in a lazily created singleton; FACTORY, Companion, factory,
 * getInstance, obtain and get all return that one object. init records the application context,
 * creates and configures the client once, and starts a fetch unless one is running. On a
 * successful fetch, ad timings and ad id lists go to AdManager and PrefsStore for non-premium
 * users, and the update priority goes to InAppUpdateUtils. Getters return the live remote value
 * when the client exists; otherwise they return a built-in fallback or, for the ad id lists, what
 * PrefsStore last saved.
 */
package app.config;

import com.studio.weather.R;
import v4.AdManager;

import app.billing.PremiumManager;

import app.update.InAppUpdateUtils;
import app.styleable.StyleableFlags;

import kotlin.collections.CollectionsKt;

import common.ErrorLogger;
import app.weather.util.JsonUtils;
import app.util.PrefsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import kotlin.text.Regex;

import kotlin.text.StringsKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.studio.weather.BaseApplication;
import com.studio.weather.data.models.PremiumFeatures;
import com.studio.weather.data.models.RadarMargin;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.firebase.FirebaseApp;

import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

import com.google.android.gms.tasks.Task;

/**
 * Abstracted access to remote configuration. It updates values in
 * {@link PrefsStore} when update is received.
 */
public final class RemoteConfigManager2 {

  /**
   * Holds the lazy creation logic; Companion, factory, getInstance, obtain and get only delegate
   * to it.
   */
  public static final Factory FACTORY = new Factory(null);

  /**
   * Fallback array that getApiAppIds returns when the remote value is missing, empty, fails to
   * parse or splits into nothing. Its first entry matches the getRadarAppId fallback.
   */
  private static final String[] defaultAppIds = {"com.example.weather",
      "com.weather.forecast.weatherchannel",
      "com.meteo.weather.forecast.radar.v2"};

  /**
   * The one shared instance. It is created on the first getSingleton call and can be replaced
   * through setInstance.
   */
  @SuppressLint("StaticFieldLeak")
  private static RemoteConfigManager2 instance;

  /**
   * Null until initRemoteConfig succeeds; each getter checks it to choose between the remote value
   * and its fallback.
   */
  private FirebaseRemoteConfig remoteConfig;

  /**
   * Set by init. applyAdsConfigs needs it non-null, and the PrefsStore fallbacks read through it,
   * so init has to run before those paths.
   */
  private Context appContext;

  /**
   * Set by init just before fetchAndActivate and cleared in onFetchComplete whatever the outcome.
   * A second init during a running fetch therefore returns early, while a later one can fetch
   * again.
   */
  private boolean fetchInProgress;

  public static final class Factory {

    private Factory() {
    }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; checkNotNull
     * guards the re-read of the static field.
     */
    public final RemoteConfigManager2 getSingleton() {
      if (RemoteConfigManager2.peekInstance() == null) {
        RemoteConfigManager2.setInstance(new RemoteConfigManager2());
      }
      RemoteConfigManager2 manager = RemoteConfigManager2.peekInstance();
      Intrinsics.checkNotNull(manager);
      return manager;
    }
  }

  public static final RemoteConfigManager2 peekInstance() {
    return instance;
  }

  /**
   * Replaces the shared instance, so later getInstance calls return the new object.
   */
  public static final void setInstance(RemoteConfigManager2 manager) {
    instance = manager;
  }

  public static final RemoteConfigManager2 getInstance() {
    return FACTORY.getSingleton();
  }

  /** The other names callers use for the same instance. */
  public static final Companion Companion = new Companion();
  public static final Companion factory = Companion;

  public static RemoteConfigManager2 obtain() {
    return getInstance();
  }

  public static RemoteConfigManager2 get() {
    return getInstance();
  }

  /**
   * Alias holder; its three methods all return FACTORY.getSingleton().
   */
  public static final class Companion {
    private Companion() {
    }

    public RemoteConfigManager2 getInstance() {
      return FACTORY.getSingleton();
    }

    public RemoteConfigManager2 get() {
      return FACTORY.getSingleton();
    }

    public RemoteConfigManager2 getSingleton() {
      return FACTORY.getSingleton();
    }
  }

  /** A lite build creates the radar only on first use. */
  public final boolean isLiteMode() {
    return StyleableFlags.isLiteBuild;
  }

  public final boolean isRadarDisabled() {
    return isRadarHidden();
  }

  /**
   * Sets up the client with a minimum fetch interval of 3600 s (one hour) and the bundled
   * defaults, then returns true. On any exception it logs the error and returns false, and init
   * then skips the fetch.
   */
  private boolean initRemoteConfig(Context context) {
    try {
      appContext = context.getApplicationContext();
      FirebaseApp.initializeApp(context);
      remoteConfig = FirebaseRemoteConfig.getInstance();
      FirebaseRemoteConfigSettings configSettings = (new FirebaseRemoteConfigSettings.Builder())
          .setMinimumFetchIntervalInSeconds(3600L)
          .build();
      Intrinsics.checkNotNullExpressionValue(configSettings, "build(...)");
      FirebaseRemoteConfig config = remoteConfig;
      Intrinsics.checkNotNull(config);
      config.setConfigSettingsAsync(configSettings);
      config = remoteConfig;
      Intrinsics.checkNotNull(config);
      // Defaults come from a bundled resource
      config.setDefaultsAsync(R.xml.remote_config_defaults);
      return true;
    } catch (Exception e) {
      ErrorLogger.logException(e);
      return false;
    }
  }

  /**
   * Acts as the fetch completion listener. It clears fetchInProgress first so either outcome
   * allows a later fetch; only a successful fetch applies the ad settings and passes the update
   * priority JSON to InAppUpdateUtils.
   */
  private static final void onFetchComplete(RemoteConfigManager2 manager, Task<Boolean> task) {
    Intrinsics.checkNotNullParameter(manager, "this$0");
    Intrinsics.checkNotNullParameter(task, "task");
    manager.fetchInProgress = false;
    if (task.isSuccessful()) {
      ErrorLogger.logInfo("Fetch Successful");
      manager.applyAdsConfigs();
      InAppUpdateUtils.setPriorityJson(manager.getAppUpdatePriority());
    } else {
      ErrorLogger.logError("Fetch Failed");
    }

  }

  /**
   * Does nothing for premium users. For other users it pushes the delays and caps into AdManager
   * and saves both id lists to PrefsStore, so the id-list getters can fall back to them while
   * remoteConfig is null. It then configures ads on the running BaseApplication or, when there is
   * none, through configAdvertisementOnSdkInit with the saved context.
   */
  private final void applyAdsConfigs() {
    PremiumManager.Companion premiumManager = PremiumManager.Companion;
    Context context = appContext;
    Intrinsics.checkNotNull(context);
    if (!premiumManager.getInstance(context).isPremium()) {
      // Positional order: splash delay, progress delay, getOpaFreqCapMs, getInterFreqCapMs, then
      // the load-fail wait, all in milliseconds.
      AdManager.applyRemoteConfig(getSplashDelayMs(), getInterOpaProgressDelayMs(), getOpaFreqCapMs(), getInterFreqCapMs(), getAdLoadFailWaitMs());
      PrefsStore.putString(appContext, "ads_id_list", this.getAdsIdList());
      PrefsStore.putString(appContext, "custom_ads_id_list", this.getCustomAdsIdList());
      if (BaseApplication.getInstance() != null) {
        BaseApplication.configAdvertisement(BaseApplication.getInstance());
        AdManager adManager = AdManager.Companion.getInstance();
        BaseApplication application = BaseApplication.getInstance();
        Intrinsics.checkNotNullExpressionValue(application, "getInstance(...)");
        // Initialises AdManager for the application with default arguments, then gives it both id
        // lists from the current remote values.
        AdManager.init$default(adManager, application, null, 2, null)
            .setAdsIdList(getAdsIdList())
            .setCustomAdsIdList(getCustomAdsIdList());
      } else {
        BaseApplication.configAdvertisementOnSdkInit(appContext);
      }

      // Logs the values just applied; the load-fail wait is not included.
      ErrorLogger.logDebug(StringsKt.trimIndent("\n            setAdsConfigs:\n            AdsIdList: "
          + this.getAdsIdList() + "\n            CustomAdsIdList: " + this
          .getCustomAdsIdList() + "\n            FreqOPAInMs: " + this.getOpaFreqCapMs()
          + "\n            InterFreqInMs: " + this.getInterFreqCapMs()
          + "\n            InterOPASplashDelayInMs: " + this.getSplashDelayMs()
          + "\n            InterOPAProgressDelayInMs: " + this.getInterOpaProgressDelayMs()
          + "\n            "));
    }

  }

  /**
   * Updates appContext even when a later check returns early. The client is created only while
   * remoteConfig is null, and if that fails no fetch starts. Otherwise a fetch starts unless one
   * is already in progress.
   */
  public final void init(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    appContext = context.getApplicationContext();
    if (remoteConfig == null && !initRemoteConfig(context)) {
      return;
    } else if (this.fetchInProgress) {
      return;
    } else {
      fetchInProgress = true;
      FirebaseRemoteConfig config = remoteConfig;
      Intrinsics.checkNotNull(config);
      RemoteConfigManager2 manager = this;
      // fetchAndActivate fetches and activates in one step, within the one-hour minimum interval
      // set in initRemoteConfig; the listener captures this instance.
      config.fetchAndActivate().addOnCompleteListener(task -> onFetchComplete(manager, task));
      return;
    }
  }

  /**
   * Turns the comma-separated "api_app_ids" value into an array, or returns defaultAppIds when
   * remoteConfig is null, the value is empty, parsing throws, or nothing is left. Entries are not
   * trimmed, so "a, b" gives "a" and " b".
   */
  public final String[] getApiAppIds() {
    String[] appIds = null;

    String[] result;
    try {
      FirebaseRemoteConfig config = remoteConfig;
      if (config != null) {
        Intrinsics.checkNotNull(config);
        String value = config.getString("api_app_ids");
        Intrinsics.checkNotNullExpressionValue(value, "getString(...)");
        if (!TextUtils.isEmpty(value)) {
          // A value with no comma becomes a one-element array; for example "x" gives ["x"].
          if (StringsKt.contains(value, ",", false)) {
            Regex splitter = new Regex(",");
            List parts = splitter.split(value, 0);
            List trimmed;
            // Drop trailing empty entries
            dropTrailingEmpty:
            {
              // Kotlin's split keeps trailing empty strings, so this walks back to the last
              // non-empty entry and keeps everything up to it. For "a,b,," the split is [a, b, "",
              // ""]; the last non-empty index is 1, and take(2) keeps [a, b]. For ",," no entry is
              // non-empty, so the list is empty and the defaults are used.
              if (!parts.isEmpty()) {
                ListIterator iterator = parts.listIterator(parts.size());
                while (iterator.hasPrevious()) {
                  if (((String) iterator.previous()).length() != 0) {
                    trimmed = CollectionsKt.take((Iterable) parts, iterator.nextIndex() + 1);
                    break dropTrailingEmpty;
                  }
                }
              }
              trimmed = CollectionsKt.emptyList();
            }

            appIds = (String[]) ((Collection) trimmed).toArray(new String[0]);
          } else {
            appIds = new String[]{value};
          }
        }
      }
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }

    if (appIds != null && appIds.length != 0) {
      result = appIds;
    } else {
      result = defaultAppIds;
    }

    return result;
  }

  /**
   * Returns the remote "ads_id_list". When remoteConfig is null it reads the list applyAdsConfigs
   * last saved, or the built-in list if nothing was saved.
   */
  public final String getAdsIdList() {
    String value = null;
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      value = config.getString("ads_id_list");
    }

    String s;
    if (value == null) {
      s = PrefsStore.getString(appContext, "ads_id_list", "ADMOB-2, ADMOB-1, ADMOB-0");
      Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
      return s;
    } else {
      s = value;
      return s;
    }
  }

  /**
   * Returns null when remoteConfig is null; onFetchComplete passes the value to
   * InAppUpdateUtils.setPriorityJson.
   */
  public final String getAppUpdatePriority() {
    FirebaseRemoteConfig config = remoteConfig;
    String value;
    if (config != null) {
      value = config.getString("app_update_priority");
    } else {
      value = null;
    }

    return value;
  }

  public final boolean isAppOpenAdsEnabled() {
    FirebaseRemoteConfig config = remoteConfig;
    return config != null ? config.getBoolean("app_open_ads_enable") : false;
  }

  public final boolean isCacheAdEnabled() {
    FirebaseRemoteConfig config = remoteConfig;
    return config != null ? config.getBoolean("cache_ad_enable") : false;
  }

  public final boolean isFullScreenModeEnabled() {
    FirebaseRemoteConfig config = remoteConfig;
    return config != null ? config.getBoolean("full_screen_mode_enable") : false;
  }

  /**
   * Matches by substring, so a feature passes when its get_name() appears anywhere in the list;
   * for example "themes" is found in "themes,daily_30_days". The built-in list applies only when
   * remoteConfig is null.
   */
  public final boolean isPremiumFeature(PremiumFeatures feature) {
    Intrinsics.checkNotNullParameter(feature, "feature");
    FirebaseRemoteConfig config = remoteConfig;
    String features = null;
    if (config != null) {
      features = config.getString("premium_features");
    }

    if (features == null) {
      features = "themes,daily_30_days";
    }

    return StringsKt.contains(features, feature.get_name(), false);
  }

  /**
   * Same fallback rule as getAdsIdList, but the unsaved default is an empty string.
   */
  public final String getCustomAdsIdList() {
    String value = null;
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      value = config.getString("custom_ads_id_list");
    }

    String s;
    if (value == null) {
      s = PrefsStore.getString(appContext, "custom_ads_id_list", "");
      Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
      return s;
    } else {
      s = value;
      return s;
    }
  }

  /**
   * Converts the remote value from minutes: 2 × 60000 = 120000 ms, which is also the fallback when
   * there is no client.
   */
  public final long getAppOpenFreqCapMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      value = config.getLong("freq_cap_app_open_ads_in_minute") * (long) 60000;
    } else {
      value = 120000L;
    }

    return value;
  }

  /**
   * Same minute-to-millisecond conversion; the 900000 ms fallback is 15 minutes, matching the
   * AdsConfigPrefs default for this cap.
   */
  public final long getInterFreqCapMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      value = config.getLong("freq_cap_inter_in_minute") * (long) 60000;
    } else {
      value = 900000L;
    }

    return value;
  }

  public final long getOpaFreqCapMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      value = config.getLong("freq_cap_opa_in_minute") * (long) 60000;
    } else {
      value = 900000L;
    }

    return value;
  }

  /**
   * False both when there is no client and when the remote flag is false.
   */
  public final boolean isAirQualityShown() {
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      if (config.getBoolean("show_air_quality")) {
        return true;
      }
    }

    return false;
  }

  /**
   * Only the exact long value 1 hides the radar; 0, 2 or any other number shows it, and so does a
   * missing client.
   */
  public final boolean isRadarHidden() {
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      if (config.getLong("hide_radar") == 1L) {
        return true;
      }
    }

    return false;
  }

  /**
   * Unlike the other flags, this one reads true when remoteConfig is null; with a client it
   * returns the remote boolean.
   */
  public final boolean isInterCachedForOpa() {
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      if (!config.getBoolean("use_inter_cached_for_opa")) {
        return false;
      }
    }

    return true;
  }

  public final boolean isAppOpenAdCachedForOpa() {
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      if (config.getBoolean("use_app_open_ad_cached_for_opa")) {
        return true;
      }
    }

    return false;
  }

  /**
   * The remote value is already in milliseconds and is used unconverted; the fallback is 3000 ms.
   */
  public final long getInterOpaProgressDelayMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      value = config.getLong("inter_opa_progress_delay_in_ms");
    } else {
      value = 3000L;
    }

    return value;
  }

  /**
   * Milliseconds as stored; the fallback is 2000 ms.
   */
  public final long getSplashDelayMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      value = config.getLong("splash_delay_in_ms");
    } else {
      value = 2000L;
    }

    return value;
  }

  /**
   * Milliseconds as stored; the fallback is 5000 ms.
   */
  public final long getAdLoadFailWaitMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      value = config.getLong("waiting_when_load_ads_failed_in_ms");
    } else {
      value = 5000L;
    }

    return value;
  }

  /**
   * Converts seconds to milliseconds: 15 s × 1000 = 15000 ms, the same as the fallback.
   */
  public final long getMinUseTimeMs() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      value = config.getLong("minimum_time_use_app_in_seconds") * (long) 1000;
    } else {
      value = 15000L;
    }

    return value;
  }

  public final String getRadarAppId() {
    FirebaseRemoteConfig config = remoteConfig;
    String value = null;
    if (config != null) {
      value = config.getString("radar_app_id");
    }

    String result;
    if (value == null) {
      result = "com.example.weather";
    } else {
      result = value;
    }

    return result;
  }

  public final String getRadarDomain() {
    FirebaseRemoteConfig config = remoteConfig;
    String value = null;
    if (config != null) {
      value = config.getString("radar_domain");
    }

    String result;
    if (value == null) {
      result = "http://radar.weather.example/en/apiv2/radarApi.php";
    } else {
      result = value;
    }

    return result;
  }

  /**
   * Returns a default RadarMargin when remoteConfig is null or "radar_margin" is empty. Otherwise
   * it parses the JSON with JsonUtils, and the null check throws if parsing yields null.
   */
  public final RadarMargin getRadarMargin() {
    FirebaseRemoteConfig config = remoteConfig;
    RadarMargin margin;
    if (config == null) {
      margin = new RadarMargin();
      return margin;
    } else {
      Intrinsics.checkNotNull(config);
      String json = config.getString("radar_margin");
      Intrinsics.checkNotNullExpressionValue(json, "getString(...)");
      if (!TextUtils.isEmpty(json)) {
        Object parsed = JsonUtils.fromJson(json, RadarMargin.class);
        Intrinsics.checkNotNullExpressionValue(parsed, "parserObject(...)");
        margin = (RadarMargin) parsed;
      } else {
        margin = new RadarMargin();
      }

      return margin;
    }
  }

  /**
   * As with the other long flags, only the value 1 enables it.
   */
  public final boolean isRadarAppIdEnabled() {
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      if (config.getLong("enable_radar_app_id") == 1L) {
        return true;
      }
    }

    return false;
  }

  /**
   * The fallback is 3 when remoteConfig is null.
   */
  public final long getRateDialogCount() {
    FirebaseRemoteConfig config = remoteConfig;
    long value;
    if (config != null) {
      value = config.getLong("count_to_show_rate_dialog");
    } else {
      value = 3L;
    }

    return value;
  }

  public final boolean isNativeAdDialogEnabled() {
    FirebaseRemoteConfig config = remoteConfig;
    return config != null ? config.getBoolean("native_ad_dialog_enable") : false;
  }

  /**
   * Only the value 1 hides the bar; any other value, or a missing client, keeps it shown.
   */
  public final boolean isBottomBarHidden() {
    FirebaseRemoteConfig config = remoteConfig;
    if (config != null) {
      Intrinsics.checkNotNull(config);
      if (config.getLong("hide_bottom_bar") == 1L) {
        return true;
      }
    }

    return false;
  }
}
