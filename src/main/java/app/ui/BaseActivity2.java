/*
 * Base activity that wraps its context with LanguageManager and loads a banner into
 * getContainerView when shouldShowAds allows, or hides the container when it does not. It owns a
 * progress dialog, an alert dialog, and the notification and battery-optimization prompts. The
 * notification prompt either requests the runtime permission or opens app settings and polls on a
 * timer; onResume stops the timer and closes the prompt once notifications are enabled. Start,
 * resume, pause, stop and destroy are forwarded to registered PermissionListener objects, and
 * PremiumManager refresh callbacks destroy or reload the banner.
 */
package app.ui;

import v4.AdManager;
import v4.AdSettings;
import app.billing.PremiumManager;
import app.billing.RefreshListener;
import app.config.AnalyticsLogger;
import app.lifecycle.LifecycleEvent;
import app.lifecycle.ListenerRegistry;
import app.lifecycle.PermissionListener;
import app.notification.LanguageManager;
import app.notification.NotificationScheduler;
import app.permissions.PermissionHelper;
import app.preferences.AppPreferences;
import common.ErrorLogger;
import app.utils.SettingsChecker;
import app.weather.util.WeatherUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.disposables.CompositeDisposable;

import com.studio.weather.R;
import com.studio.weather.helper.weather_warning.WeatherWarningPrefs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity2 extends BaseActivity implements ActivityView, RefreshListener {
  /**
   * Subscriptions added here end in onDestroy; once disposed, a CompositeDisposable immediately
   * disposes anything added to it later.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Progress dialog shared by showLoadingDialog and showProgressDialog; dismissDialog closes it.
   */
  private MaterialDialog messageDialog;
  /**
   * Built in onCreate by WeatherUtils.buildLoadingDialog and reused by showAlertMessage, which
   * rebuilds it if it is null.
   */
  private MaterialDialog alertDialog;
  /**
   * Set when the notification prompt's positive button is pressed: true only if that prompt was
   * shown with a cancel callback.
   */
  public boolean pendingFlag;

  /**
   * Container that receives the banner; loadBannerAd hides it when ads are off.
   */
  protected abstract ViewGroup getContainerView();
  /**
   * Hook run when the app-details screen opened by openAppSettings returns; empty by default.
   */
  public void onSettingsReturned() {
  }
  /**
   * Replaced on each showNotificationPermissionDialog call; onResume dismisses it once
   * notifications are enabled.
   */
  private MaterialDialog permissionDialog;
  /**
   * Non-null only while polling runs; stopPermissionPolling cancels the timer and clears this
   * field.
   */
  private Timer permissionTimer;

  /**
   * Created on the first add or remove; lifecycle events are dropped while it is still null.
   */
  private ListenerRegistry resultListeners;
  /**
   * Kept so showBatteryOptimizeDialog can detect an open dialog and not stack a second one.
   */
  private MaterialDialog batteryDialog;

  private static void onDialogDismissed(DialogInterface dialog) {
  }


  /**
   * If the app is already exempt it opens the general battery-optimization settings list;
   * otherwise it opens the per-package exemption request for this package. Any exception,
   * including a missing settings activity, is logged and the method returns normally.
   */
  @SuppressLint("BatteryLife")
  private void requestBatteryOptimizationExemption() {
    try {
      Intent intent = new Intent();
      PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
      // This runs only from the battery dialog's positive button, which is shown only on API 23
      // and above, so the else branch is not reached from there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (pm.isIgnoringBatteryOptimizations(getPackageName())) {
          intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        } else {
          intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
          intent.setData(Uri.parse("package:" + getPackageName()));
        }
      } else {
        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getPackageName()));
      }
      // The launcher returned by registerResultCallback starts the intent; when the screen
      // returns, onBatteryOptimizeResult checks exemption again using the same PowerManager.
      registerResultCallback(activityResult -> BaseActivity2.this.onBatteryOptimizeResult(pm, activityResult)).launch(intent);
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }

  /**
   * Hook called by BaseFragment.onAttach when a fragment attaches to this activity; empty by
   * default.
   */
  public void onHostAttached() {
  }

  /**
   * Called from onCreate so this activity uses the slide_zoom_in_top and slide_zoom_out_bot
   * animations as its pending transition.
   */
  @TargetApi(21)
  private void applyActivityTransition() {
    overridePendingTransition(R.anim.slide_zoom_in_top, R.anim.slide_zoom_out_bot);
  }

  /**
   * After 200 ms, and then every 200 ms on the Timer's background thread, this finishes child
   * activities started with request code 1009 once notifications are enabled, and those with
   * request code 1002 once SettingsChecker reports enabled. onResume and onDestroy stop it.
   */
  private void startPermissionPolling() {
    permissionTimer = new Timer("TimerCheckPermission");
    permissionTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        if (PermissionHelper.getInstance().isNotificationEnabled(BaseActivity2.this)) {
          BaseActivity2.this.finishActivity(1009);
          BaseActivity2.this.finishActivity(1009);
        }
        if (SettingsChecker.isEnabled(BaseActivity2.this)) {
          BaseActivity2.this.finishActivity(1002);
          BaseActivity2.this.finishActivity(1002);
        }
      }
    }, 200L, 200L);
  }

  private void dispatchLifecycleEvent(LifecycleEvent event) {
    if (resultListeners != null) {
      resultListeners.dispatch(event);
    }
  }

  private void stopPermissionPolling() {
    if (permissionTimer != null) {
      permissionTimer.cancel();
      permissionTimer = null;
    }
  }

  /**
   * Closes the prompt only when notifications are actually enabled, so returning from settings
   * without granting leaves it open.
   */
  private void dismissPermissionDialog() {
    if (permissionDialog != null && permissionDialog.isShowing()
        && PermissionHelper.getInstance().isNotificationEnabled(BaseActivity2.this)) {
      permissionDialog.dismiss();
    }
  }

  private void createAlertDialog() {
    alertDialog = WeatherUtils.buildLoadingDialog(this);
  }

  /**
   * Runs whatever the result code: it first continues to tryRequestLocationPermission, then logs
   * the granted event only if the exemption is now in place.
   */
  private void onBatteryOptimizeResult(PowerManager pm, ActivityResult result) {
    tryRequestLocationPermission();
    if (pm.isIgnoringBatteryOptimizations(getPackageName())) {
      AnalyticsLogger.logEvent("ignore_battery_optimize_granted");
    }
  }

  /**
   * Returns false unless daily notifications or weather warnings are on and notifications are
   * enabled; otherwise it returns what NotificationScheduler.promptExactAlarmPermission returns,
   * with both extra arguments null.
   */
  public boolean tryRequestLocationPermission() {
    if (!AppPreferences.isDailyNotificationEnabled(this) && !WeatherWarningPrefs.isEnabled(this)) {
      return false;
    }
    if (!PermissionHelper.getInstance().isNotificationEnabled(this)) {
      return false;
    }
    return NotificationScheduler.promptExactAlarmPermission(this, null, null);
  }

  /**
   * Returns true only when it shows the prompt. Example: only rain/snow alarm on and notifications
   * disabled gives a dialog and true; same settings with notifications enabled gives false; no
   * notification feature on gives false.
   */
  public boolean tryRequestNotificationPermission(
      @Nullable MaterialDialog.SingleButtonCallback cancelCallback
  ) {
    boolean hasScheduledNotification =
        AppPreferences.isDailyNotificationEnabled(this) ||
            AppPreferences.isOngoingNotificationEnabled(this) ||
            WeatherWarningPrefs.isEnabled(this) ||
            AppPreferences.isRainSnowAlarmEnabled(this);

    if (!hasScheduledNotification) {
      return false;
    }

    if (PermissionHelper.getInstance().isNotificationEnabled(this)) {
      return false;
    }

    showNotificationPermissionDialog(cancelCallback, null);
    return true;
  }

  /**
   * The current alert is always hidden first, so a null or blank message just clears it. Errors
   * from show() are swallowed.
   */
  public void showAlertMessage(String message) {
    dismissAlertDialog();
    if (message == null || message.trim().isEmpty()) {
      return;
    }
    if (alertDialog == null) {
      createAlertDialog();
    }
    try {
      alertDialog.setContent(message);
      alertDialog.show();
    } catch (Exception ignored) {
    }
  }

  protected void loadBannerAd(ViewGroup containerView) {
    if (shouldShowAds()) {
      AdManager.getInstance().loadBanner(containerView);
    } else if (containerView != null) {
      containerView.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing unless the activity is at least STARTED, so no dialog is built for a stopped or
   * destroyed screen.
   */
  public void showNotificationPermissionDialog(
      @Nullable MaterialDialog.SingleButtonCallback cancelCallback,
      @Nullable MaterialDialog.SingleButtonCallback allowCallback
  ) {
    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      permissionDialog = new MaterialDialog.Builder(this)
          .title(R.string.notification_title)
          .content(R.string.turn_auto_update_alerts)
          .negativeText(getString(R.string.collect_location_negative))
          .onNegative((dialog, which) -> {
            if (cancelCallback != null) {
              cancelCallback.onClick(dialog, which);
            }
            AnalyticsLogger.logEvent("post_notification_permission_cancel");
          })
          .negativeColor(ContextCompat.getColor(this, R.color.light_canvas_button_primary_pressed))
          .positiveText(getString(R.string.next))
          .onPositive((dialog, which) -> {
            if (allowCallback != null) {
              allowCallback.onClick(dialog, which);
            }
            AnalyticsLogger.logEvent("post_notification_permission_allow");
            // On Android 13 and above with the do-not-ask-again flag unset, it asks for the
            // runtime permission. Otherwise, on older versions or with the flag set, it starts
            // polling and then opens this app's settings page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AppPreferences.isPostNotificationDoNotAskAgain(this)) {
              PermissionHelper.requestNotificationPermission(this);
            } else {
              startPermissionPolling();
              openAppSettings();
            }
            pendingFlag = cancelCallback != null;
          })
          .build();
      try {
        permissionDialog.show();
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Delegates to showBatteryOptimizeDialog with no cancel callback and discards the result.
   */
  public void requestNotificationPermission(boolean showDailyPrompt) {
    showBatteryOptimizeDialog(showDailyPrompt, null);
  }

  /**
   * Returns true when a battery dialog is showing afterwards, whether it was already open or newly
   * shown. Returns false when no notification feature is on, the API is below 23, the app is
   * already exempt, or show() throws. Example: daily notifications on, API 30, not exempt, so the
   * dialog is shown and the method returns true.
   */
  public boolean showBatteryOptimizeDialog(
      boolean showDailyPrompt,
      @Nullable MaterialDialog.SingleButtonCallback cancelCallback) {
    if (!(AppPreferences.isDailyNotificationEnabled(this) ||
        AppPreferences.isOngoingNotificationEnabled(this) ||
        AppPreferences.isRainSnowAlarmEnabled(this) ||
        WeatherWarningPrefs.isEnabled(this) ||
        AppPreferences.isSevereAlertsEnabled(this))) {
      ErrorLogger.log("RETURN false when do not notification func enable");
      return false;
    }

    // A repeat call while the dialog is up reports success without building another one.
    if (batteryDialog != null && batteryDialog.isShowing()) {
      return true;
    }

    PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

    // isIgnoringBatteryOptimizations exists only from API 23, so the version check comes first and
    // short-circuits.
    boolean needExemption = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && !pm.isIgnoringBatteryOptimizations(getPackageName());

    if (!needExemption) {
      return false;
    }

    MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
        .title(R.string.service_off_title)
        .content(R.string.your_system_might_prevent)
        .negativeText(R.string.collect_location_negative)
        .negativeColor(ContextCompat.getColor(this, R.color.light_canvas_button_primary_pressed))
        .onNegative((dialog, which) -> {
          if (cancelCallback != null) {
            cancelCallback.onClick(dialog, which);
          }
          AnalyticsLogger.logEvent("ignore_battery_optimize_cancel");
        })
        .positiveText(R.string.next)
        .onPositive((dialog, which) -> {
          AnalyticsLogger.logEvent("ignore_battery_optimize_allow");
          requestBatteryOptimizationExemption();
        })
        .dismissListener(dialog -> onDialogDismissed(dialog));

    try {
      // show() builds and displays the dialog in one step; keeping its result is what lets the
      // isShowing check above work.
      batteryDialog = builder.show();
      return true;
    } catch (Exception e) {
      ErrorLogger.logException(e);
      return false;
    }
  }

  /**
   * Unlike showProgressDialog, this leaves a progress dialog that is already visible untouched,
   * keeping its original message.
   */
  public void showLoadingDialog(String message) {
    if (isLoadingDialogShowing()) {
      return;
    }

    dismissDialog();
    try {
      // progress(true, 0) makes the dialog an indeterminate spinner.
      messageDialog = new MaterialDialog.Builder(this)
          .content(message)
          .progress(true, 0)
          .show();
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The context is wrapped before super, so every later resource lookup in this activity goes
    // through the wrapped context.
    super.attachBaseContext(LanguageManager.wrapContext(newBase));
  }

  @Override
  public Context getContext() {
    return this;
  }

  public void addPermissionListener(PermissionListener listener) {
    if (resultListeners == null) {
      resultListeners = new ListenerRegistry();
    }
    resultListeners.add(listener);
  }

  @Override
  public void dismissDialog() {
    if (messageDialog != null && messageDialog.isShowing()) {
      messageDialog.dismiss();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LanguageManager.wrapContext(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LanguageManager.wrapContext(this);
    setTheme(R.style.AppTheme);
    // Registers for onRefresh premium updates; onDestroy removes the observer again.
    PremiumManager.get(this).addObserver(this);
    applyActivityTransition();

    // Built up front so showAlertMessage can reuse it rather than create it on first use.
    createAlertDialog();
  }

  @Override
  protected void onDestroy() {
    // Dialogs are closed and their references dropped, polling stops, subscriptions are disposed
    // and the premium observer is removed before listeners receive ON_DESTROY and super runs.
    dismissDialog();
    dismissAlertDialog();
    stopPermissionPolling();
    alertDialog = null;
    messageDialog = null;
    disposables.dispose();
    PremiumManager.get(this).removeObserver(this);
    dispatchLifecycleEvent(LifecycleEvent.ON_DESTROY);
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    dispatchLifecycleEvent(LifecycleEvent.ON_PAUSE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On every resume the banner is reloaded or hidden, the notification prompt closes if
    // permission is now granted, and any settings polling stops.
    loadBannerAd(getContainerView());
    dismissPermissionDialog();
    stopPermissionPolling();
    dispatchLifecycleEvent(LifecycleEvent.ON_RESUME);
  }

  @Override
  protected void onStart() {
    super.onStart();
    dispatchLifecycleEvent(LifecycleEvent.ON_START);
  }

  @Override
  protected void onStop() {
    super.onStop();
    dispatchLifecycleEvent(LifecycleEvent.ON_STOP);
  }

  @Override
  public void onRefresh(boolean isPremium) {
    AdSettings settings = AdSettings.getInstance();
    settings.setPremium(isPremium);
    if (isPremium) {
      AdManager.getInstance().destroyBanner();
    } else {
      if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
        loadBannerAd(getContainerView());
      }
    }
  }

  @Override
  public void showProgressDialog() {
    // Always replaces any open progress dialog with a new one showing the standard loading text.
    dismissDialog();
    try {
      messageDialog = new MaterialDialog.Builder(this)
          .content(R.string.loading)
          .progress(true, 0)
          .show();
    } catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }

  public void removePermissionListener(PermissionListener listener) {
    if (resultListeners == null) {
      resultListeners = new ListenerRegistry();
    }
    resultListeners.remove(listener);
  }

  /**
   * Opens this app's details page in system settings; onSettingsReturned runs when it returns.
   * Failures are logged with the class name as tag and are not rethrown.
   */
  public void openAppSettings() {
    try {
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.addCategory("android.intent.category.DEFAULT");
      intent.setData(Uri.parse("package:" + getPackageName()));
      registerResultCallback(new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
          BaseActivity2.this.onSettingsReturned();
        }
      }).launch(intent);
    } catch (Exception ex) {
      Log.e(this.getClass().getSimpleName(), String.valueOf(ex));
    }
  }

  public void dismissAlertDialog() {
    if (alertDialog != null && alertDialog.isShowing()) {
      try {
        alertDialog.dismiss();
      } catch (Exception ignored) {
      }
    }
  }

  public boolean isAlertDialogShowing() {
    return alertDialog != null && alertDialog.isShowing();
  }

  public boolean isLoadingDialogShowing() {
    return messageDialog != null && messageDialog.isShowing();
  }

  // ---- used by MainActivity (added by A4main)

  public boolean isAdsEnabled() {
    return shouldShowAds();
  }

  public boolean isAdsRemoved() {
    return !shouldShowAds();
  }

  /** Loads the bottom banner with the given ad unit ids (a comma-separated list). */
  public void loadAd(String adUnitIds) {
    // The ids are stored in AdManager before the banner loads, so that load request already uses
    // them.
    AdManager.getInstance().setAdIds(adUnitIds);
    loadBannerAd(getContainerView());
  }

  /** Called once the notification permission prompt was answered; subclasses continue from here. */
  public void onNotificationPermissionResult() {
  }

  /**
   * Checks only the alert and progress dialogs, not the notification or battery prompts.
   */
  public boolean isAnyDialogShowing() {
    return isAlertDialogShowing() || isLoadingDialogShowing();
  }

  /**
   * The preference is saved first; the ongoing notification is then started with the application
   * context, or dismissed.
   */
  public void setOngoingNotificationEnabled(boolean enabled) {
    AppPreferences.setOngoingNotificationEnable(this, enabled);
    if (enabled) {
      app.notification.OngoingNotificationHelper.startIfEnabled(getApplicationContext());
    } else {
      app.notification.OngoingNotificationHelper.dismiss(this);
    }
  }
}
