/*
 * Shows a weather summary for one address as an overlay dialog opened from any Context. show
 * inflates and binds the layout, builds the settings link, sets up the overlay window and calls
 * loadData. loadData picks the current conditions and today's forecast on an IO thread, then hands
 * them to populateViews on the main thread. populateViews fills the bound views from shared fields
 * (currently, dataDay, timeZoneOffset, address) and schedules a delayed background resize. Clicks
 * and back presses end in one of two dismiss paths: one fires the caller's dismiss listener and
 * one suppresses it. destroy unbinds the views and drops pending callbacks.
 */
package com.studio.weather.ui.news;

import app.location2.DailyNewsManager;
import app.preferences.AppPreferences;
import app.scheduler.MainThreadScheduler;
import app.weather.util.DateUtils;
import app.weather.util.WeatherFormatter;
import app.weather.util.WeatherUtils;

import app.events.EventType;

import org.greenrobot.eventbus.EventBus;

import common.AppUtils;
import common.ErrorLogger;

import html.HtmlBuilder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.services.LockScreenService;
import com.studio.weather.services.WeatherNewsService;
import com.studio.weather.ui.main.MainActivity;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.schedulers.Schedulers;

public class WeatherNewsDialog {
    /**
     * Main-looper handler used only for the delayed background resize; destroy empties its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.ivBackgroundWeatherNews)
    ImageView ivBackgroundWeatherNews;
    @BindView(R.id.tvAddressName)
    TextView tvAddressName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourType)
    TextView tvHourType;
    @BindView(R.id.tvTempMin)
    TextView tvTempMin;
    @BindView(R.id.tvTempMinUnit)
    TextView tvTempMinUnit;
    @BindView(R.id.tvTempMax)
    TextView tvTempMax;
    @BindView(R.id.tvTempMaxUnit)
    TextView tvTempMaxUnit;
    @BindView(R.id.ivSummary)
    ImageView ivSummary;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tvRainProbability)
    TextView tvRainProbability;
    @BindView(R.id.tvLinkToAppSettings)
    TextView tvLinkToAppSettings;
    @BindView(R.id.llTurnOffFeature)
    LinearLayout llTurnOffFeature;
    @BindView(R.id.ll_content_news)
    LinearLayout llContentNews;
    @BindView(R.id.containerWeatherNews)
    androidx.cardview.widget.CardView containerWeatherNews;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;

    /**
     * Set by ButterKnife.bind in show and null before that, so unbindViews does nothing if show
     * never ran.
     */
    private Unbinder unbinder;
    private Dialog dialog;
    private Context context;
    private Address address;
    private WeatherEntity weatherEntity;
    /**
     * Starts as the device's raw UTC offset, without daylight saving, and is replaced by the
     * location's offset in loadData's background step; populateViews formats every shown time and
     * hour with it.
     */
    private int timeZoneOffset = TimeZone.getDefault().getRawOffset();
    /**
     * Both are set on the main thread from loadData's result; dataDay may arrive null, and
     * populateViews then substitutes a day built from the current temperature.
     */
    private Currently currently;
    private DataDay dataDay;

    /**
     * Counts taps on the background image for the dialog's whole life and is only ever
     * incremented, so a second tap, however much later, opens the app.
     */
    int clickCount = 0;
    /**
     * Back-key releases counted by handleKeyEvent: the second shows a hint and the fourth
     * dismisses.
     */
    private int backPressCount = 0;

    //=================================================================================================
    // ===============================CALL BACKS=====================================================
    //=================================================================================================

    @OnClick(R.id.ivBackgroundWeatherNews)
    void onClickContainer() {
        // The first tap only counts; the second and any later tap open MainActivity and dismiss
        // with the listener firing.
        ++clickCount;
        if (clickCount >= 2) {
            openMainActivity();
            dismissDialog();
        }
    }

    @OnClick(R.id.btn_got_it)
    void onGotIt() {
        dismissDialog();
    }

    @OnClick(R.id.btn_more_details)
    void onMoreDetails() {
        openMainActivity();
        dismissDialog();
    }

    @OnClick(R.id.tvLinkToAppSettings)
    void onOpenAppSettings() {
        stopLockScreenService();
        dismissDialog();
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
        // Starting an activity from a non-activity context such as a service needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP reuses an existing MainActivity in that task instead
        // of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // Posted on the default EventBus after the launch, with post rather than postSticky, so
        // only subscribers registered at that moment receive it.
        EventBus.getDefault().post(EventType.OPEN_NAV_MENU);
    }

    //=================================================================================================
    // ===============================PUBLIC METHODS=================================================
    //=================================================================================================

    /**
     * Dismiss dialog, unbind views and cancel pending callbacks
     */
    public void destroy() {
        // The listener is removed before dismissing, so teardown doesn't notify the caller;
        // unbinding then nulls the view fields, and removing queued runnables keeps a pending
        // resize from running after teardown.
        dismissWithoutCallback();
        unbindViews();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Update address name when news dialog already show
     *
     * @param address new address
     */
    public void updateAddress(Address address) {
        if (address == null) return;
        this.address = address;
        // Views must be bound: before show or after destroy, tvAddressName is null and this line
        // throws NullPointerException.
        tvAddressName.setText(address.getFormattedAddress());
    }

    /**
     * Load weather data
     *
     * @param weatherEntity weatherDetail
     */
    public void loadData(final WeatherEntity weatherEntity) {
        // A null entity leaves the current fields and views unchanged.
        if (weatherEntity == null) {
            return;
        }
        this.weatherEntity = weatherEntity;
        Single.create(new SingleOnSubscribe<Object[]>() {
            @Override
            public void subscribe(SingleEmitter<Object[]> emitter) {
                // Written on the IO thread and read later by populateViews on the main thread,
                // after observeOn hands the result over.
                timeZoneOffset = WeatherNewsDialog.this.weatherEntity.getOffsetMillis();
                Object[] objects = new Object[2];
                Currently currently = weatherEntity.getCurrently();
                // findTodayData reads the weatherEntity field, which was just set to this same
                // entity.
                DataDay todayData = findTodayData();

                objects[0] = currently;
                objects[1] = todayData;
                // Skips delivery once the subscription has been disposed, for example through the
                // service's disposables.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(objects);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new SingleObserver<Object[]>() {
                    @Override
                    public void onSuccess(Object[] objects) {
                        try {
                            currently = (Currently) objects[0];
                            dataDay = (DataDay) objects[1];
                            populateViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissWithoutCallback();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e);
                        dismissWithoutCallback();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets the service cancel the load; for any
                        // other context the subscription is not tracked.
                        if (context instanceof WeatherNewsService) {
                            ((WeatherNewsService) context).disposables.add(d);
                        }
                    }
                });
    }

    /**
     * Show weather news dialog as an overlay window
     *
     * @param context         of service
     * @param address         selected
     * @param weatherEntity detail for this address
     */
    public void show(Context context, Address address, WeatherEntity weatherEntity, DialogInterface.OnDismissListener onDismissListener) {
        try {
            this.context = context;
            this.address = address;
            this.weatherEntity = weatherEntity;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_weather_news, null);
            // Binding must come before the link text below and before loadData's result, since
            // both write to bound views.
            unbinder = ButterKnife.bind(this, view);

            // Build link
            HtmlBuilder htmlBuilder = new HtmlBuilder();
            // Produces HTML with the hint in white, a space, then the link text underlined in
            // light blue; the whole TextView is the click target for onOpenAppSettings.
            htmlBuilder.font()
                    .color(Color.WHITE)
                    .text(context.getString(R.string.news_turn_off_hint))
                    .close()
                    .append(" ");
            htmlBuilder.underline()
                    .font()
                    .color(Color.parseColor("#42A8D0"))
                    .text(context.getString(R.string.link_app_settings))
                    .close();
            // The flag-taking Html.fromHtml exists from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvLinkToAppSettings.setText(Html.fromHtml(htmlBuilder.toString()));
            }

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so the back key and outside touches never close it on their own;
            // only the buttons, the background taps and handleKeyEvent's count do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY in place of
            // TYPE_SYSTEM_ALERT; either type needs the overlay permission to be granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.setOnDismissListener(onDismissListener);

            // Copies the window's current attributes, then sets full width, content height and
            // centering.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);

            dialog.setOnKeyListener((dialogInterface, i, keyEvent) ->
                    handleKeyEvent(context, dialogInterface, i, keyEvent));

            // The load starts before the dialog shows and its result arrives later on the main
            // thread, so the layout's default content appears first.
            loadData(weatherEntity);
            dialog.show();
            // Read before incrementTurnOffCount below, so the row's visibility reflects the count
            // from earlier showings.
            if (DailyNewsManager.isTurnOffCountBelowLimit(context)) {
                llTurnOffFeature.setVisibility(View.VISIBLE);
            } else {
                llTurnOffFeature.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerWeatherNews.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // These margins are raw pixels, not dp.
            layoutParams.leftMargin = 32;
            layoutParams.rightMargin = 32;
            containerWeatherNews.setLayoutParams(layoutParams);

            // Recorded only if nothing earlier in this try threw; any exception skips both and is
            // only logged.
            DailyNewsManager.incrementTurnOffCount(context);
            DailyNewsManager.saveNewsShownDate(context);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public void unbindViews() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    //=================================================================================================
    // ===============================PRIVATE METHODS================================================
    //=================================================================================================

    /**
     * Resize background once the dialog layout has been measured
     */
    private void scheduleImageResize() {
        // The 250 ms delay lets the dialog's first layout pass measure rlContainer;
        // resizeBackground falls back to a fixed height if it has not.
        handler.postDelayed(this::resizeBackground, 250L);
    }

    private void stopLockScreenService() {
        // The service is stopped only if running; a failure to stop is printed and does not block
        // the caller's next steps.
        if (WeatherUtils.isServiceRunning(context, LockScreenService.class)) {
            try {
                context.stopService(new Intent(context, LockScreenService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissDialog() {
        // Fires the dismiss listener passed to show and drops the reference, so repeat calls do
        // nothing; a dialog that is not showing is left as is.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Dismiss dialog without call onDismiss listener
     */
    public void dismissWithoutCallback() {
        // Clears the listener before dismissing so the caller is not notified; the reference is
        // kept, so it can be dismissed again.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    /**
     * Find and get today weatherEntity forecast
     *
     * @return 1 days forecast
     */
    private DataDay findTodayData() {
        if (weatherEntity != null) {
            try {
                List<DataDay> dailyData = weatherEntity.getDaily().getData();
                for (int i = 0; i < dailyData.size(); i++) {
                    // Daily times are epoch seconds, hence the ×1000; both sides become dd-MM-yyyy
                    // strings in the location's offset, so a day matches the location's current
                    // date whatever the device's zone.
                    String dataTime = DateUtils.formatWithPattern(dailyData.get(i).getTime() * 1000L, weatherEntity.getOffsetMillis(), "dd-MM-yyyy");
                    String currentTime = DateUtils.formatWithPattern(System.currentTimeMillis(), weatherEntity.getOffsetMillis(), "dd-MM-yyyy");
                    if (dataTime.equals(currentTime)) {
                        return dailyData.get(i);
                    }
                }
                // With no matching day the first entry is used; an empty list makes get(0) throw,
                // which is caught below and yields null.
                return dailyData.get(0);
            } catch (Exception e) {
                ErrorLogger.logException(e);
                // Also covers a missing daily block; a null result makes populateViews use the
                // current temperature for both min and max.
                return null;
            }
        }
        return null;
    }

    private void applyBackgroundLayoutParams(FrameLayout.LayoutParams params) {
        if (ivBackgroundWeatherNews != null) {
            ivBackgroundWeatherNews.setLayoutParams(params);
        }
    }

    /**
     * Auto resize background same height as dialog
     */
    private void resizeBackground() {
        if (rlContainer != null) {
            int height = rlContainer.getMeasuredHeight();
            ErrorLogger.log("height: " + height);

            // Zero means rlContainer has not been measured yet, so a fixed 500 px height is used.
            if (height <= 0) {
                height = 500;
            }

            // The existing params object is changed and set again in a post so a later layout pass
            // picks up the height; applyBackgroundLayoutParams re-checks the view because it may
            // be unbound before the post runs.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBackgroundWeatherNews.getLayoutParams();
            layoutParams.height = height;
            ivBackgroundWeatherNews.post(() -> applyBackgroundLayoutParams(layoutParams));
        }
    }

    private boolean handleKeyEvent(Context context, DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Only key releases count, so each press counts once. Returning false leaves default
        // handling, which cannot close this non-cancelable dialog.
        if (KeyEvent.KEYCODE_BACK == i && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            backPressCount++;
            if (backPressCount == 2) {
                AppUtils.showMessage(context, R.string.news_back_hint);
            }

            if (backPressCount == 4) {
                // The fourth release closes the dialog through dismissDialog, firing the listener;
                // later presses keep counting with no effect.
                dismissDialog();
            }
        }
        return false;
    }

    /**
     * Open main activity to show detail
     */
    private void openMainActivity() {
        stopLockScreenService();
        final Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Refresh and update views
     */
    @SuppressLint("DefaultLocale")
    private void populateViews() {
        ErrorLogger.log("");
        try {
            // The hour, 0 to 23 in the location's offset, selects both the background and the
            // icon, so they follow the location's clock, not the device's.
            int hour = Integer.parseInt(AppUtils.formatTime(System.currentTimeMillis(), timeZoneOffset, "HH"));
            int background = WeatherFormatter.parseCompact(currently.getIcon(), hour);
            int iconRes = WeatherFormatter.getWeatherIcon(currently.getIcon(), hour);
            // The dark-background preference replaces only the background; the condition icon is
            // kept.
            if (AppPreferences.isDarkBackgroundEnabled(context)) {
                background = R.drawable.bg_dark_news;
            }

            // Fallback day with min and max both equal to the current temperature, e.g. a current
            // 68.4 shows 68 / 68 in Fahrenheit mode.
            if (dataDay == null) {
                dataDay = new DataDay();
                dataDay.setTemperatureMax(currently.getTemperature());
                dataDay.setTemperatureMin(currently.getTemperature());
            }

            ivBackgroundWeatherNews.setImageResource(background);
            ivSummary.setImageResource(iconRes);
            tvDate.setText(DateUtils.formatCurrentDate(context, timeZoneOffset));
            tvHour.setText(DateUtils.formatCurrentTime(timeZoneOffset, "HH:mm"));
            tvHourType.setText("");
            // The 12-hour setting overwrites the 24-hour time set above and fills the AM/PM
            // marker; otherwise the marker stays empty.
            if (AppPreferences.is12HourFormat(context)) {
                tvHour.setText(DateUtils.formatCurrentTime(timeZoneOffset, "hh:mm"));
                tvHourType.setText(DateUtils.formatCurrentTime(timeZoneOffset, "a"));
            }
            tvSummary.setText(WeatherFormatter.translateCondition(currently.getSummary(), context, true));

            tvAddressName.setText(address.getFormattedAddress());

            // Stored temperatures are treated as Fahrenheit: shown rounded as they are, e.g. 71.5
            // becomes 72, or passed through fahrenheitToCelsius and then rounded.
            if (AppPreferences.isTemperatureFahrenheit(context)) {
                tvTempMax.setText(String.format("%d", Math.round(dataDay.getTemperatureMax())));
                tvTempMin.setText(String.format("%d", Math.round(dataDay.getTemperatureMin())));
                tvTempMinUnit.setText("F");
                tvTempMaxUnit.setText("F");
            } else {
                tvTempMax.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMax()))));
                tvTempMin.setText(String.valueOf(Math.round(WeatherUtils.fahrenheitToCelsius(dataDay.getTemperatureMin()))));
                tvTempMinUnit.setText("C");
                tvTempMaxUnit.setText("C");
            }

            String vWindSpeed = WeatherUtils.getWindSpeedText(context, weatherEntity);
            String vWindDirection = WeatherUtils.getWindDirectionName(currently.getWindBearing(), context);
            tvWind.setText(vWindSpeed + ", " + vWindDirection);

            StringBuilder vRainProbability = new StringBuilder();
            vRainProbability.append("(").append(WeatherUtils.getPrecipTypeText(context, currently.getPrecipType())).append(")");
            try {
                vRainProbability.append(" ");
                // movePointRight(2) turns the fraction into a percentage and intValue truncates
                // it, e.g. 0.357 gives 35 and the text "(T) 35%", where T is the precip-type text;
                // a NaN or infinite value makes BigDecimal.valueOf throw NumberFormatException,
                // and the text falls back to 0.
                int rainPercent = BigDecimal.valueOf(currently.getPrecipProbability()).movePointRight(2).intValue();
                vRainProbability.append(rainPercent);
            } catch (NumberFormatException e) {
                vRainProbability.append(" ").append(0);
            }
            vRainProbability.append("%");
            tvRainProbability.setText(vRainProbability.toString().trim());
            // The resize is scheduled only after every view has been filled.
            scheduleImageResize();
        } catch (Exception | Error e) {
            dismissDialog();
            e.printStackTrace();
        }
    }

}
