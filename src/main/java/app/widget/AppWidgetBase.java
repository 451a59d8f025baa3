/*
 * Base for the home-screen weather widget providers: it handles the widget lifecycle broadcasts,
 * reads the custom action extras that its own PendingIntents carry, and gives subclasses helpers
 * for RemoteViews, click targets and list adapters. onUpdate moves rendering onto the io
 * scheduler. That path initializes the database, creates the shared WidgetPager on first use,
 * counts active addresses into rowCount, loads the time and temperature preferences, and then
 * calls the subclass's renderWidget for each id. Buttons bound by bindViewActions broadcast back
 * to this provider, and onReceive dispatches them to paging, refresh, list-advance or app-launch
 * handling. Max heights stored by onAppWidgetOptionsChanged are read later by the three height
 * checks.
 */
package app.widget;

import pager.WidgetPager;

import app.weather.util.LogSubscriber;
import app.weather.util.WeatherUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import com.blankj.utilcode.util.ToastUtils;
import com.studio.weather.R;
import com.studio.weather.appwidgets.WidgetProvider_4x3;
import com.studio.weather.appwidgets.WidgetProvider_4x4;
import com.studio.weather.appwidgets.WidgetProvider_5x3;
import com.studio.weather.appwidgets.WidgetProvider_5x4;
import com.studio.weather.appwidgets.items.WidgetDailyService;
import com.studio.weather.appwidgets.items.WidgetHourlyService;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x3;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_4x4;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x3;
import com.studio.weather.appwidgets.transparent.WidgetTransparentProvider_5x4;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.services.WidgetDataService;
import com.studio.weather.services.WidgetsControllerService;
import com.studio.weather.ui.custom.CornerDrawable;
import com.studio.weather.ui.main.MainActivity;
import com.studio.weather.utils.AppUtils;

import database.AppDatabase2;
import app.preferences.AppPreferences;
import app.notification.LanguageManager;
import app.weather.util.DateUtils;
import common.ErrorLogger;
import app.util.PrefsStore;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

/**
 * Subclasses supply the layout, the row count and the per-widget drawing. The protected fields are
 * mutable state shared by the background render path and the broadcast handlers.
 */
public abstract class AppWidgetBase extends AppWidgetProvider {
    /**
     * Holds "F" until loadPreferences replaces it with the stored unit at the start of each
     * background render.
     */
    protected String temperatureUnit;
    /**
     * The builders compare this with "12h" to choose the hh:mm a pattern. Any other value gives
     * the 24-hour HH:mm pattern.
     */
    protected String timeFormat;
    /**
     * Built lazily from the address repository, both in loadAndRenderWidgets and in onReceive, so
     * either entry point can be the first to use it.
     */
    protected WidgetPager pager;
    /**
     * Count of active non-ad addresses at the last render. The height checks use getRowCount
     * instead, which is a different value.
     */
    protected int rowCount;
    /** Rows of the widget's size, set by the solid 5x providers; WeatherWidgetBase hides the next-hour blocks at 1. */
    protected int widgetSize;
    /**
     * Called once per widget id on the io thread after the preferences are loaded, so
     * implementations see the current temperatureUnit and timeFormat.
     */
    public abstract void renderWidget(final Context context, AppWidgetManager appWidgetManager, int appWidgetId);
    /**
     * showRefreshing builds its spinner update on this layout, so the layout must contain the
     * refresh and progress ids it toggles.
     */
    public abstract int getLayoutRes(Context context);
    /**
     * Selects which stored max-height key and which thresholds apply. Values outside 1 to 4 make
     * every height check return false, and onAppWidgetOptionsChanged stores nothing for them.
     */
    public abstract int getRowCount();

    public AppWidgetBase() {
        this.temperatureUnit = "F";
        this.timeFormat = "12h";
        this.rowCount = 0;
    }

    /**
     * The Completable runs nothing until it is subscribed. subscribeOn moves loadAndRenderWidgets
     * onto the io scheduler so onUpdate returns at once, and LogSubscriber receives anything the
     * lambda throws.
     */
    private void updateWidgetsAsync(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        Completable
                .create(emitter -> this.loadAndRenderWidgets(context, appWidgetIds, appWidgetManager, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(new LogSubscriber());
    }

    // Runs on the background scheduler; the emitter is never completed here.
    private void loadAndRenderWidgets(final Context context, final int[] appWidgetIds, final AppWidgetManager appWidgetManager, final CompletableEmitter emitter) {
        // init must run before any getAddressRepository call, which is why it comes ahead of the
        // pager creation and the null check.
        AppDatabase2.getInstance().init(context);
        if (this.pager == null) {
            this.pager = new WidgetPager(AppDatabase2.getInstance().getAddressRepository());
        }
        // Without a repository, nothing is drawn for any of the ids.
        if (AppDatabase2.getInstance().getAddressRepository() == null) {
            return;
        }
        // Recounted on every pass, so adding or removing addresses is reflected at the next
        // update.
        this.rowCount = AppDatabase2.getInstance().getAddressRepository().getNonAdsActiveAddresses().size();
        // Loaded once before the loop, so every widget in this batch uses the same unit and clock
        // format.
        this.loadPreferences(context);

        for (final int appWidgetId : appWidgetIds) {
            this.renderWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * A null context is ignored. Otherwise WidgetUpdater.checkHasWidgets reports whether any
     * widget exists, and toggleControllerService decides through a callback whether to start or
     * stop the controller service.
     */
    public static void updateControllerService(final Context context) {
        if (context == null) {
            return;
        }
        WidgetUpdater.checkHasWidgets(context, hasWidgets -> toggleControllerService(context, hasWidgets));
    }

    /**
     * Both targets broadcast back to this provider. onReceive then picks the calendar or alarm
     * app, or the main screen, according to the click settings.
     */
    private void setCalendarAlarmClicks(final Context context, final RemoteViews remoteViews, final int appWidgetId) {
        final PendingIntent calendarInstance = this.createActionIntent(context, appWidgetId, "WIDGET_OPEN_CALENDAR");
        final PendingIntent clockInstance = this.createActionIntent(context, appWidgetId, "WIDGET_OPEN_ALARM");
        remoteViews.setOnClickPendingIntent(R.id.textView_date, calendarInstance);
        remoteViews.setOnClickPendingIntent(R.id.textView_time, clockInstance);
    }

    /**
     * Launches MainActivity on the address that is mapped to this widget. The clear-task flags
     * replace any running task. Any exception is printed and the tap does nothing further.
     */
    private void openAddressInApp(final Context context, final int appWidgetId) {
        try {
            final long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            final Intent activityIntent = new Intent(context, MainActivity.class);
            activityIntent.setAction(String.valueOf(appWidgetId));
            activityIntent.putExtra("address_id", addressId);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(activityIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both color resources to ARGB values and blends them from left to right.
     */
    private GradientDrawable createGradientBackground(final Context context, final int startColor, final int endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { ContextCompat.getColor(context, startColor), ContextCompat.getColor(context, endColor) });
    }

    /**
     * If reading fails, the previous values stay in place; on a fresh instance these are "F" and
     * "12h".
     */
    private void loadPreferences(final Context context) {
        try {
            this.timeFormat = AppPreferences.getTimeFormat(context);
            this.temperatureUnit = AppPreferences.getTemperatureUnit(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the 1x1 layout: the weekday with a comma, then on a second line the month name, day
     * and year, plus the current time in the chosen clock format.
     */
    protected RemoteViews buildCompactViews(final Context context, final int appWidgetId) {
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.appwidget_1x1_layout);
        final String date = DateUtils.formatTime(System.currentTimeMillis(), "EEEE,\nMMMM dd yyyy");
        remoteView.setTextViewText(R.id.tv_widget_date, date);
        if (this.timeFormat.equals("12h")) {
            remoteView.setTextViewText(R.id.tv_widget_time, DateUtils.formatTime(System.currentTimeMillis(), "hh:mm a"));
        }
        else {
            remoteView.setTextViewText(R.id.tv_widget_time, DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
        }
        final Intent activityIntent = new Intent(context, MainActivity.class);
        // PendingIntents are matched on intent filter fields and not on extras. Using the widget
        // id as the action keeps each widget's launch intent separate, so FLAG_UPDATE_CURRENT for
        // one widget does not overwrite another widget's appWidgetId extra.
        activityIntent.setAction(String.valueOf(appWidgetId));
        activityIntent.putExtra("appWidgetId", appWidgetId);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        remoteView.setOnClickPendingIntent(R.id.widget_empty_view, PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return remoteView;
    }

    /**
     * Builds the 4x1 layout with date and time, calendar and alarm taps, a rounded translucent
     * background, and a root tap that opens the app.
     */
    protected RemoteViews buildLargeViews(final Context context, final int appWidgetId) {
        final RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.appwidget_makeover_4x1_layout);
        remoteView.setTextViewText(R.id.textview_e_weather, context.getString(R.string.str_e_weather));
        // getRawOffset gives the default zone's standard offset, which leaves out daylight saving.
        remoteView.setTextViewText(R.id.textView_date, DateUtils.formatDayAndDate(context, TimeZone.getDefault().getRawOffset()));
        if (this.timeFormat.equals("12h")) {
            remoteView.setTextViewText(R.id.textView_time, DateUtils.formatTime(System.currentTimeMillis(), "hh:mm a"));
        }
        else {
            remoteView.setTextViewText(R.id.textView_time, DateUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
        }
        this.setCalendarAlarmClicks(context, remoteView, appWidgetId);
        // The opacity comes from the transparent-widget setting, a fraction that
        // setBackgroundAlpha scales to 0 to 255.
        this.setBackgroundAlpha(context, remoteView, appWidgetId, WidgetSettings.getTransparentOpacity(context));
        final Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.setAction(String.valueOf(appWidgetId));
        activityIntent.putExtra("appWidgetId", appWidgetId);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        remoteView.setOnClickPendingIntent(R.id.widget_large_root, PendingIntent.getActivity(context, 134217728, activityIntent, AppUtils.getPendingIntentFlags()));
        return remoteView;
    }

    /**
     * The address argument is ignored; the offset comes only from the weather entity.
     */
    protected int getTimeZoneOffset(final Address address, final WeatherEntity weatherEntity) {
        return weatherEntity.getOffsetMillis();
    }

    // Stores the widget's max height for its row count; maxHeight stays 0 if the option can't be read.
    @Override
    public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId, final Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        int maxHeight = 0;
        try {
            // The option comes back as an Object and is unboxed to int. A missing key gives null,
            // which throws and is caught.
            maxHeight = (int)newOptions.get("appWidgetMaxHeight");
            // Each row count has its own key and threshold. For example, a two-row widget
            // reporting 230 stores 230 and sets large resolution, because 230 is at least 224.
            if (this.getRowCount() == 1) {
                PrefsStore.putValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", maxHeight);
                WidgetPrefs.setLargeResolution(context, maxHeight >= 100);
            }
            else if (this.getRowCount() == 2) {
                PrefsStore.putValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", maxHeight);
                WidgetPrefs.setLargeResolution(context, maxHeight >= 224);
            }
            else if (this.getRowCount() == 3) {
                PrefsStore.putValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", maxHeight);
                WidgetPrefs.setLargeResolution(context, maxHeight >= 345);
            }
            else if (this.getRowCount() == 4) {
                PrefsStore.putValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", maxHeight);
                WidgetPrefs.setLargeResolution(context, maxHeight >= 468);
            }
        }
        catch (Exception ex) {}
        // Runs even when reading failed, so every widget redraws with whatever heights are
        // currently stored.
        WidgetUpdater.updateAllWidgets(context);
        ErrorLogger.debug("\n---------------\nRow: " + this.getRowCount() + "\nmaxHeight: " + maxHeight + "\n---------------");
    }

    /**
     * Builds an explicit broadcast to the concrete subclass, so taps come back to the same
     * provider type. Because the request code is always 0, the widget id is appended to the action
     * to keep PendingIntents apart. The bare action travels in the extra that onReceive reads.
     */
    protected PendingIntent createActionIntent(final Context context, final int appWidgetId, final String action) {
        final Intent actionIntent = new Intent(context, this.getClass());
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actionIntent.putExtra("appWidgetId", appWidgetId);
        actionIntent.putExtra("com.storevn.weather.WIDGET_ACTION", action);
        actionIntent.setAction(action + String.valueOf(appWidgetId));
        return PendingIntent.getBroadcast(context, 0, actionIntent, AppUtils.getPendingIntentFlags());
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        updateControllerService(context);
    }

    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);
        updateControllerService(context);
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);
        updateControllerService(context);
    }

    /**
     * Wires every control on the full-size layouts: paging, refresh, the spinner, the power-save
     * warning, list item templates, date and time taps, the background that opens the app, and the
     * settings button.
     */
    protected void bindViewActions(final Context context, final RemoteViews remoteViews, final int appWidgetId, final Address address) {
        final PendingIntent nextIntent = this.createActionIntent(context, appWidgetId, "com.storevn.weather.WIDGET_NEXT");
        final PendingIntent previousIntent = this.createActionIntent(context, appWidgetId, "com.storevn.weather.WIDGET_PREVIOUS");
        final PendingIntent refreshIntent = this.createActionIntent(context, appWidgetId, "com.storevn.weather.WIDGET_REFRESH");
        // onReceive has no branch for this action, so tapping the spinner during a refresh only
        // triggers the controller-service check.
        final PendingIntent fakeRefreshIntent = this.createActionIntent(context, appWidgetId, "Fake Refresh");
        final PendingIntent powerSaveModeIntent = this.createActionIntent(context, appWidgetId, "WIDGET_POWER_SAVE_MODE_WARNING");

        remoteViews.setOnClickPendingIntent(R.id.imageView_next_btn, nextIntent);
        remoteViews.setOnClickPendingIntent(R.id.imageView_prev_btn, previousIntent);
        remoteViews.setOnClickPendingIntent(R.id.imageView_refresh_btn, refreshIntent);
        remoteViews.setOnClickPendingIntent(R.id.imageView_refreshing_btn, fakeRefreshIntent);
        remoteViews.setOnClickPendingIntent(R.id.imageView_power_save_mode_btn, powerSaveModeIntent);
        // Fill-in intents from the list rows merge into these templates, so a tap on a daily or
        // hourly row arrives as the matching NEXT action with this widget's id.
        remoteViews.setPendingIntentTemplate(R.id.daily_listview, this.createActionIntent(context, appWidgetId, "com.storevn.weather.WIDGET_DAILY_NEXT"));
        remoteViews.setPendingIntentTemplate(R.id.listview, this.createActionIntent(context, appWidgetId, "com.storevn.weather.WIDGET_HOURLY_NEXT"));
        this.setCalendarAlarmClicks(context, remoteViews, appWidgetId);

        // Passes the displayed address's formatted name, or an empty string when there is no
        // address, so MainActivity always receives the extra.
        Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.setAction(String.valueOf(appWidgetId));
        if (address != null) {
            activityIntent.putExtra("address_name", address.getFormattedAddress());
        }
        else {
            activityIntent.putExtra("address_name", "");
        }
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From API 31 the mutability flag is added, and FLAG_UPDATE_CURRENT stays so that the
        // address name follows the widget's current address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags |= PendingIntent.FLAG_MUTABLE;
        }
        remoteViews.setOnClickPendingIntent(R.id.iv_widget_background, PendingIntent.getActivity(context, 134217728, activityIntent, pendingFlags));

        // The settings intent uses a distinct request code from the background intent, so the two
        // PendingIntents cannot replace each other. On API 31 and later it is immutable rather
        // than update-current.
        activityIntent = new Intent(context, MainActivity.class);
        activityIntent.putExtra("OPEN_WIDGET_SETTINGS", "OPEN_WIDGET_SETTINGS");
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags = PendingIntent.FLAG_IMMUTABLE;
        }
        remoteViews.setOnClickPendingIntent(R.id.imageview_setting_btn, PendingIntent.getActivity(context, 1073741824, activityIntent, pendingFlags));

        // Shows or hides the settings button according to the user's widget setting.
        if (WidgetSettings.isShowSettingOnWidget(context)) {
            remoteViews.setViewVisibility(R.id.imageview_setting_btn, 0);
        }
        else {
            remoteViews.setViewVisibility(R.id.imageview_setting_btn, 8);
        }

        // The warning icon is shown only while the device is in power-save mode; tapping it shows
        // a toast.
        if (WeatherUtils.isPowerSaveMode(context)) {
            remoteViews.setViewVisibility(R.id.imageView_power_save_mode_btn, 0);
        }
        else {
            remoteViews.setViewVisibility(R.id.imageView_power_save_mode_btn, 8);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        updateControllerService(context);
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        final Bundle extras = intent.getExtras();
        String action = "";
        int appWidgetId = -1;
        if (extras.containsKey("com.storevn.weather.WIDGET_ACTION")) {
            action = String.valueOf(extras.getString("com.storevn.weather.WIDGET_ACTION", ""));
        }
        if (extras.containsKey("appWidgetId")) {
            appWidgetId = extras.getInt("appWidgetId", 0);
        }
        if (action.isEmpty()) {
            return;
        }

        AppDatabase2.getInstance().init(context);
        if (AppDatabase2.getInstance().getAddressRepository() == null) {
            return;
        }

        ErrorLogger.info("[" + appWidgetId + "]: " + action);
        if (this.pager == null) {
            this.pager = new WidgetPager(AppDatabase2.getInstance().getAddressRepository());
        }
        // These checks are independent ifs, but the action matches at most one string, so at most
        // one branch runs.
        if (action.equals("com.storevn.weather.WIDGET_NEXT")) {
            this.pager.showNext(context, appWidgetId);
        }
        if (action.equals("com.storevn.weather.WIDGET_PREVIOUS")) {
            this.pager.showPrevious(context, appWidgetId);
        }
        if (action.equals("com.storevn.weather.WIDGET_REFRESH")) {
            // Clears any recorded refresh failure for the address before retrying. The spinner is
            // shown and the service enqueued only when the address still exists and a network is
            // available; otherwise the tap has no visible effect.
            final long addressId = WidgetPrefs.getAddressId(context, appWidgetId);
            if (WidgetPrefs.hasFailedRefresh(context, addressId)) {
                WidgetPrefs.clearRefreshFailure(context, addressId);
            }

            if (AppDatabase2.getInstance().getAddressRepository().getAddress(addressId) != null && DateUtils.isNetworkAvailable(context)) {
                this.showRefreshing(context, appWidgetId, addressId);
                WidgetPrefs.saveWidgetMapping(context, appWidgetId, addressId);
                this.startRefreshService(context, addressId, appWidgetId);
            }
        }
        if (action.equals("com.storevn.weather.WIDGET_HOURLY_NEXT")) {
            // Adds the widget id to a shared set, then asks the hourly and daily list adapters to
            // reload their data.
            WidgetPrefs.pendingRefreshIds.add(String.valueOf(appWidgetId));
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
        }
        if (action.equals("com.storevn.weather.WIDGET_DAILY_NEXT")) {
            // The daily row tap works the same way but uses a separate shared set, which tells the
            // two list advances apart.
            WidgetPrefs.pendingUpdateIds.add(String.valueOf(appWidgetId));
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
        }
        if (action.equals("WIDGET_OPEN_CALENDAR")) {
            // When the setting is off, a date tap opens the app on the widget's address instead of
            // the calendar.
            if (WidgetSettings.isOpenCalendarOnClickDate(context)) {
                WeatherUtils.openCalendarApp(context);
            }
            else {
                this.openAddressInApp(context, appWidgetId);
            }
        }
        if (action.equals("WIDGET_OPEN_ALARM")) {
            if (WidgetSettings.isOpenAlarmOnClickTime(context)) {
                WeatherUtils.openAlarmClock(context);
            }
            else {
                this.openAddressInApp(context, appWidgetId);
            }
        }
        if (action.equals("WIDGET_POWER_SAVE_MODE_WARNING")) {
            ToastUtils.showLong(context.getString(R.string.str_power_saver_mode));
        }
    }

    // Starts the controller service unless it already runs; stops it when neither widgets nor alerts need it.
    private static void toggleControllerService(final Context context, final Boolean hasWidgets) {
        // Three cases. With no widgets and no alerts, a stop broadcast is sent. Otherwise, if the
        // service is already running, nothing happens. Otherwise it is started, for example when
        // hasWidgets is true and the service is not running. hasWidgets is unboxed, so it must not
        // be null.
        if (!hasWidgets && !AppUtils.shouldShowWeatherAlert(context) || DateUtils.isServiceRunning(context, WidgetsControllerService.class)) {
            if (!hasWidgets && !AppUtils.shouldShowWeatherAlert(context)) {
                WidgetsControllerService.sendStopBroadcast(context);
            }
            return;
        }
        WidgetsControllerService.startForegroundServiceSafely(context);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        this.updateWidgetsAsync(LanguageManager.wrapContext(context), appWidgetManager, appWidgetIds);
        updateControllerService(context);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Uses the same thresholds that set large resolution in onAppWidgetOptionsChanged. A height
     * that was never stored reads as 1, so the check is false until the launcher reports options.
     */
    protected boolean isMediumHeight(final Context context) {
        if (this.getRowCount() == 1) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1).intValue() >= 100;
        }
        if (this.getRowCount() == 2) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1).intValue() >= 224;
        }
        if (this.getRowCount() == 3) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1).intValue() >= 345;
        }
        return this.getRowCount() == 4 && PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1).intValue() >= 468;
    }

    /**
     * Uses lower thresholds than isMediumHeight. For one or two rows it is also true for one
     * specific device model prefix, whatever the stored height.
     */
    protected boolean isLargeEnough(final Context context) {
        final String deviceModel = Build.MODEL;
        if (this.getRowCount() == 1) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1).intValue() >= 89 || deviceModel.startsWith("SM-G950F");
        }
        if (this.getRowCount() == 2) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1).intValue() >= 198 || deviceModel.startsWith("SM-G950F");
        }
        if (this.getRowCount() == 3) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1).intValue() >= 308;
        }
        return this.getRowCount() == 4 && PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1).intValue() >= 417;
    }

    /**
     * The highest of the three threshold sets. For example, a four-row widget at 500 is large
     * enough (at least 417) and medium (at least 468), but not large (below 560).
     */
    protected boolean isLargeHeight(final Context context) {
        if (this.getRowCount() == 1) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_ONE_ROW", 1).intValue() >= 125;
        }
        if (this.getRowCount() == 2) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_TWO_ROW", 1).intValue() >= 270;
        }
        if (this.getRowCount() == 3) {
            return PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_THREE_ROW", 1).intValue() >= 415;
        }
        return this.getRowCount() == 4 && PrefsStore.getValue(context, "APPWIDGET_MAX_HEIGHT_FOUR_ROW", 1).intValue() >= 560;
    }

    /**
     * Both branches use updateAppWidget. A null ids array targets every instance of the concrete
     * provider class through its ComponentName.
     */
    protected void updateViews(final Context context, final int[] appWidgetIds, final RemoteViews views) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetIds != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
        else {
            appWidgetManager.updateAppWidget(new ComponentName(context, this.getClass()), views);
        }
    }

    /**
     * The refresh marker, address id and widget id go to WidgetDataService through enqueueWork. A
     * failure to enqueue is printed and leaves the spinner shown by showRefreshing.
     */
    protected void startRefreshService(final Context context, final long addressId, final int appWidgetId) {
        try {
            final Intent intent = new Intent(context, WidgetDataService.class);
            intent.putExtra("com.storevn.weather.WIDGET_REFRESH", "com.storevn.weather.WIDGET_REFRESH");
            intent.putExtra("address_id", addressId);
            intent.putExtra("appWidgetId", appWidgetId);
            WidgetDataService.enqueueWork(context, intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the eight providers with hourly and daily lists (4x3, 4x4, 5x3 and 5x4, in solid and
     * transparent forms) reload list data; for any other provider this does nothing.
     */
    protected void refreshDisplay(final Context context, final int appWidgetId) {
        if (this instanceof WidgetProvider_4x3 || this instanceof WidgetProvider_4x4 || this instanceof WidgetProvider_5x3 || this instanceof WidgetProvider_5x4 || this instanceof WidgetTransparentProvider_4x3 || this instanceof WidgetTransparentProvider_4x4 || this instanceof WidgetTransparentProvider_5x3 || this instanceof WidgetTransparentProvider_5x4) {
            WidgetUpdater.notifyListDataChanged(context, appWidgetId);
        }
    }

    /**
     * Binds the hourly and daily list views to their RemoteViewsService factories for the
     * list-bearing providers. Both lists fall back to the same empty view.
     */
    protected void bindRemoteAdapters(final Context context, final RemoteViews remoteViews, final int appWidgetId) {
        if (this instanceof WidgetProvider_4x3 || this instanceof WidgetProvider_4x4 || this instanceof WidgetProvider_5x3 || this instanceof WidgetProvider_5x4 || this instanceof WidgetTransparentProvider_4x3 || this instanceof WidgetTransparentProvider_4x4 || this instanceof WidgetTransparentProvider_5x3 || this instanceof WidgetTransparentProvider_5x4) {
            final Intent intentHourlyService = new Intent(context, WidgetHourlyService.class);
            intentHourlyService.putExtra("appWidgetId", appWidgetId);
            // Intent equality ignores extras, so the intent's own URI form is set as its data.
            // That makes adapter intents for different widget ids unequal, which stops the system
            // from sharing one factory across widgets.
            intentHourlyService.setData(Uri.parse(intentHourlyService.toUri(1)));

            remoteViews.setRemoteAdapter(R.id.listview, intentHourlyService);
            remoteViews.setEmptyView(R.id.listview, R.id.widget_empty_view);

            final Intent intentDailyService = new Intent(context, WidgetDailyService.class);
            intentDailyService.putExtra("appWidgetId", appWidgetId);
            intentDailyService.setData(Uri.parse(intentDailyService.toUri(1)));

            remoteViews.setRemoteAdapter(R.id.daily_listview, intentDailyService);
            remoteViews.setEmptyView(R.id.daily_listview, R.id.widget_empty_view);
        }
    }

    /**
     * onReceive calls this before enqueueing the refresh service, so the spinner is visible while
     * the data loads.
     */
    protected void showRefreshing(final Context context, final int appWidgetId, final long addressId) {
        WidgetPrefs.saveWidgetMapping(context, appWidgetId, addressId);
        final RemoteViews views = new RemoteViews(context.getPackageName(), this.getLayoutRes(context));
        // Only the visibilities of the refresh and spinner containers are sent, as a partial
        // update, which leaves the rest of the widget as drawn; the redraw after the refresh
        // switches them back. The solid 5x layouts call them viewLoading and viewRefresh.
        views.setViewVisibility(R.id.refresh, 8);
        views.setViewVisibility(R.id.progress, 0);
        views.setViewVisibility(R.id.viewLoading, 8);
        views.setViewVisibility(R.id.viewRefresh, 0);
        this.updateViews(context, new int[] { appWidgetId }, views);
    }

    /**
     * Both gradient stops use the same transparent color, and the fractional alpha is scaled to 0
     * to 255. For example, 0.6 becomes round(153.0), which is 153. The result is drawn with a
     * corner radius of 50 into a bitmap that becomes the background image. A missing resource is
     * logged and the background is left as it was.
     */
    protected void setBackgroundAlpha(final Context context, final RemoteViews remoteViews, final int appWidgetId, final float alpha) {
        try {
            final Drawable drawable = this.createGradientBackground(context, R.color.TRANSPARENT, R.color.TRANSPARENT);
            drawable.setAlpha(Math.round(alpha * 255.0f));
            final Bitmap bitmap = CornerDrawable.drawableToBitmap(drawable);
            final Canvas canvas = new Canvas(bitmap);
            final CornerDrawable cornerDrawable = new CornerDrawable(bitmap);
            cornerDrawable.setCornerRadius(50.0f);
            cornerDrawable.draw(canvas);
            remoteViews.setImageViewBitmap(R.id.iv_widget_background, bitmap);
        }
        catch (Resources.NotFoundException e) {
            ErrorLogger.error(e);
        }
    }
}
